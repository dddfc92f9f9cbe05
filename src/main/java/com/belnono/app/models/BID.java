/*
 * Realm-stored, Gson-mapped record with getters only, so its values come from JSON parsing or
 * Realm, not from app code.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A driver's bid on a bid order.
 */
public class BID extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("driver_id")
    private String driver_id;
    @Expose
    @SerializedName("driver_name")
    private String driver_name;
    /**
     * amount is a double and mins an int; both are 0 when their key is absent.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("mins")
    private int mins;
    /**
     * Vehicle must be a Realm model type for this RealmObject to hold it; it is null when absent.
     */
    @Expose
    @SerializedName("vehicle")
    private Vehicle vehicle;

    public long getId() {
        return id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public double getAmount() {
        return amount;
    }

    public int getMins() {
        return mins;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
