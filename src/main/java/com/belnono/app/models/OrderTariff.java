/*
 * Holds two pairs of additional charges and thresholds for an order item, all as strings with
 * getters only. Any comparison against an order value must first parse them and cope with null or
 * non-numeric text.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class OrderTariff extends RealmObject implements Serializable {
    @Expose
    @SerializedName("additional_charges1")
    private String additional_charges1;
    @Expose
    @SerializedName("additional_charges2")
    private String additional_charges2;
    @Expose
    @SerializedName("threshold1")
    private String threshold1;
    @Expose
    @SerializedName("threshold2")
    private String threshold2;

    public String getAdditional_charges1() {
        return additional_charges1;
    }

    public String getAdditional_charges2() {
        return additional_charges2;
    }

    public String getThreshold1() {
        return threshold1;
    }

    public String getThreshold2() {
        return threshold2;
    }
}
