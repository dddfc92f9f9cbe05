/*
 * Realm model holding product data that is only read here. Every field has just a getter, so
 * values enter only through deserialization or Realm itself.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The stored offline copy of a Product. It is filled by a Gson round trip from Product, so its
 * JSON keys are Product's.
 */
public class ProductOffline extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Price and tax are plain doubles with no rounding in this class, so sums of them can carry
     * binary fraction error.
     */
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("tax")
    private double tax;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    /**
     * Stock is a whole-number count kept as a long. Its JSON key is camel case, unlike image_url.
     */
    @Expose
    @SerializedName("inStock")
    private long inStock;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public double getTax() {
        return tax;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getInStock() {
        return inStock;
    }
}
