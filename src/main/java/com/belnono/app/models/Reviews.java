/*
 * Realm model for a review record read from JSON. All five fields have only getters, so values
 * change only through deserialization or Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A customer's review of a merchant.
 */
public class Reviews extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("customer_name")
    private String customer_name;
    /**
     * The rating is a float, and no range check is made here.
     */
    @Expose
    @SerializedName("rating")
    private float rating;
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * The creation time stays the raw text from JSON, with no date parsing in this class.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;

    public long getId() {
        return id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public float getRating() {
        return rating;
    }

    public String getComments() {
        return comments;
    }

    public String getCreated_at() {
        return created_at;
    }
}
