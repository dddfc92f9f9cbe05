/*
 * Realm model for an override price of one product. It is joined to the product by the productId
 * value, not by a Realm link.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class SpecialPrices extends RealmObject implements Serializable {
    @Expose
    @SerializedName("productId")
    private long productId;
    /**
     * The price is a double, unlike the String prices in Promos and PromoObject.
     */
    @Expose
    @SerializedName("price")
    private double price;

    public long getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }
}
