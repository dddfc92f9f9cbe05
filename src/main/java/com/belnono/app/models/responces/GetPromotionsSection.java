/*
 * Groups promotions into three lists read from top_promotions, middle_promotions and
 * bottom_promotions. Gson fills each list on its own, so one can be null or empty while the others
 * hold entries; nothing here orders the lists or removes duplicates across them.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Promotions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetPromotionsSection implements Serializable {
    @Expose
    @SerializedName("top_promotions")
    private List<Promotions> top_promotions;
    @Expose
    @SerializedName("middle_promotions")
    private List<Promotions> middle_promotions;
    @Expose
    @SerializedName("bottom_promotions")
    private List<Promotions> bottom_promotions;

    public List<Promotions> getTop_promotions() {
        return top_promotions;
    }

    public List<Promotions> getMiddle_promotions() {
        return middle_promotions;
    }

    public List<Promotions> getBottom_promotions() {
        return bottom_promotions;
    }
}
