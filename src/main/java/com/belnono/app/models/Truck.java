/*
 * Realm model for a truck with a name, a number kept as text and a Realm link to its VehicleType.
 * It has no id field, so two trucks can be told apart only by their values.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Truck extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("vehicleType")
    private VehicleType vehicleType;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }
}
