/*
 * Plain Serializable that pairs a product id with its promotional price. It is not a RealmObject,
 * so Realm cannot store it directly.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoObject implements Serializable {
    @Expose
    @SerializedName("product_id")
    private long product_id;
    /**
     * The price stays a String and is not parsed here.
     */
    @Expose
    @SerializedName("promo_price")
    private String promo_price;

    public long getProduct_id() {
        return product_id;
    }

    public String getPromo_price() {
        return promo_price;
    }
}
