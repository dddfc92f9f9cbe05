/*
 * Realm model for a promo record with an id and a price kept as text; both are read-only after
 * deserialization.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Promos extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * Because the price is a String, callers must parse it before any arithmetic.
     */
    @Expose
    @SerializedName("price")
    private String price;

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
