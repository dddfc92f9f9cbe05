/*
 * Holds a coupon as an id and its worth, parsed from JSON and storable in Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Coupon extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * A double, so sums of worths can carry binary rounding errors.
     */
    @Expose
    @SerializedName("worth")
    private double worth;

    public long getId() {
        return id;
    }

    public double getWorth() {
        return worth;
    }
}
