/*
 * Realm-stored, Gson-mapped record of an id, a city name and charges; unlike Cities, every field
 * has a setter as well as a getter.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ChargCities extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("city_name")
    private String city_name;
    /**
     * charges is held as a String, so arithmetic needs parsing first; Cities.charges_with_tax is a
     * double instead.
     */
    @Expose
    @SerializedName("charges")
    private String charges;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }
}
