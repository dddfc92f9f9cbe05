/*
 * Realm model for a promotion that links to one Product and one Merchant, so a promotion loaded
 * from Realm reaches both through Realm links. All fields are read-only here and arrive through
 * deserialization.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Promotions extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * The promotional price is text, unlike the double price in ProductOffline.
     */
    @Expose
    @SerializedName("promotionPrice")
    private String promotionPrice;
    /**
     * These two switches are ints, not booleans, so the JSON carries numbers and callers test the
     * values themselves.
     */
    @Expose
    @SerializedName("is_title_enable")
    private int is_title_enable;
    @Expose
    @SerializedName("is_currency_enable")
    private int is_currency_enable;
    /**
     * A raw long count of milliseconds, with no unit or time-zone conversion in this class.
     */
    @Expose
    @SerializedName("timeInMilliSeconds")
    private long timeInMilliSeconds;
    /**
     * Nested JSON objects become Realm links. Either link stays null when its key is absent from
     * the JSON.
     */
    @Expose
    @SerializedName("product")
    private Product product;
    @Expose
    @SerializedName("promoMerchant")
    private Merchant promoMerchant;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public int getIs_title_enable() {
        return is_title_enable;
    }

    public int getIs_currency_enable() {
        return is_currency_enable;
    }

    public long getTimeInMilliSeconds() {
        return timeInMilliSeconds;
    }

    public Product getProduct() {
        return product;
    }

    public Merchant getPromoMerchant() {
        return promoMerchant;
    }
}
