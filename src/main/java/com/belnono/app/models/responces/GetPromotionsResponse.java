/*
 * A promotions answer with a flat promotions list and a promotion_sections object that splits
 * promotions into top, middle and bottom lists. Either part is null when its key is absent.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Promotions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetPromotionsResponse implements Serializable {
    @Expose
    @SerializedName("promotions")
    private List<Promotions> promotions;
    @Expose
    @SerializedName("promotion_sections")
    private GetPromotionsSection promotion_sections;

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public GetPromotionsSection getPromotion_sections() {
        return promotion_sections;
    }
}
