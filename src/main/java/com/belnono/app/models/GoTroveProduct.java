/*
 * Holds one GoTrove product as parsed from JSON and stored in Realm: its id, name, image link, tax
 * rate, its Company and its GoTrovePrice quote, reached through getters.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class GoTroveProduct extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    /**
     * Kept apart from the quote's after_tax figure; nothing here derives one from the other.
     */
    @Expose
    @SerializedName("tax")
    private double tax;
    @Expose
    @SerializedName("company")
    private Company company;
    /**
     * A link to another stored object, so the quote is read through this reference.
     */
    @Expose
    @SerializedName("goTrovePrice")
    private GoTrovePrice goTrovePrice;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public double getTax() {
        return tax;
    }

    public Company getCompany() {
        return company;
    }

    public GoTrovePrice getGoTrovePrice() {
        return goTrovePrice;
    }
}
