/*
 * Realm-stored, Gson-mapped, read-only pair of a city name and a double charges_with_tax; Company
 * keeps a RealmList of these under charge_cities.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Cities extends RealmObject implements Serializable {
    @Expose
    @SerializedName("city_name")
    private String city_name;
    @Expose
    @SerializedName("charges_with_tax")
    private double charges_with_tax;

    public String getCity_name() {
        return city_name;
    }

    public double getCharges_with_tax() {
        return charges_with_tax;
    }
}
