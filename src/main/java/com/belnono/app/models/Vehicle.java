/*
 * Realm model for a vehicle with an id, a number, modal text, capacity and volume, linked to its
 * VehicleType through a Realm link. All fields are read-only here.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Vehicle extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("modal")
    private String modal;
    /**
     * Capacity and volume are doubles, with no unit or range checks in this class.
     */
    @Expose
    @SerializedName("capacity")
    private double capacity;
    @Expose
    @SerializedName("volume")
    private double volume;
    /**
     * This is the same kind of VehicleType link as in Truck, but under the snake-case key
     * vehicle_type, so the two classes expect different JSON.
     */
    @Expose
    @SerializedName("vehicle_type")
    private VehicleType vehicle_type;

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getModal() {
        return modal;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getVolume() {
        return volume;
    }

    public VehicleType getVehicle_type() {
        return vehicle_type;
    }
}
