/*
 * Holds a courier quote as parsed from JSON and kept in Realm under a GoTroveProduct. All values
 * are read as served and nothing here computes one from another.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The courier quote of a GoTrove product: price, the additional charge, the after-tax total and
 * the expected same-day and next-day delivery times.
 */
public class GoTrovePrice extends RealmObject implements Serializable {
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("additional_price")
    private double additional_price;
    /**
     * Taken from the JSON, not computed here from price plus additional_price, so the three
     * figures can disagree if the server sends them that way.
     */
    @Expose
    @SerializedName("after_tax")
    private double after_tax;
    /**
     * Both expected dates are Strings, so they must be parsed before they can be compared.
     */
    @Expose
    @SerializedName("same_day_expected_date")
    private String same_day_expected_date;
    @Expose
    @SerializedName("next_day_expected_date")
    private String next_day_expected_date;

    public double getPrice() {
        return price;
    }

    public double getAdditional_price() {
        return additional_price;
    }

    public double getAfter_tax() {
        return after_tax;
    }

    public String getSame_day_expected_date() {
        return same_day_expected_date;
    }

    public String getNext_day_expected_date() {
        return next_day_expected_date;
    }
}
