/*
 * Holds one deal as parsed from JSON and stored in Realm: its name, image, prices, discount, a
 * flash flag, a quantity and an expiry time. All values come from the parsed data except qty,
 * which has a setter so code can change it, for example when the user picks a quantity.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Deals extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * price, deal_amount, discount_amount and discount_percentage are Strings, so code must parse
     * them before any arithmetic; a value that is not a number will make that parse fail.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("dealImage")
    private String dealImage;
    @Expose
    @SerializedName("deal_amount")
    private String deal_amount;
    @Expose
    @SerializedName("discount_amount")
    private String discount_amount;
    @Expose
    @SerializedName("discount_percentage")
    private String discount_percentage;
    @Expose
    @SerializedName("is_flash")
    private boolean is_flash;
    @Expose
    @SerializedName("qty")
    private int qty;
    /**
     * Nested object whose date is kept as a String.
     */
    @Expose
    @SerializedName("expiry_datetime")
    private ExpiryDatetime expiry_datetime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDealImage() {
        return dealImage;
    }

    public String getDeal_amount() {
        return deal_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public boolean isIs_flash() {
        return is_flash;
    }

    public ExpiryDatetime getExpiry_datetime() {
        return expiry_datetime;
    }

    public int getQty() {
        return qty;
    }

    /**
     * The only setter, so qty is the only field code changes after parsing.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }
}
