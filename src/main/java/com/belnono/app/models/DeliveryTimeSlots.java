/*
 * Holds one delivery time slot as an id and a display time, parsed from JSON, storable in Realm
 * and editable through setters.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class DeliveryTimeSlots extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("deliver_time")
    private String deliver_time;

    /**
     * Realm needs a public no-argument constructor, and the two-argument one below removes the
     * implicit one.
     */
    public DeliveryTimeSlots() {
    }

    /**
     * Builds a slot in code; for example, new DeliveryTimeSlots(1, "10:00 - 12:00") gives id 1
     * with that label.
     */
    public DeliveryTimeSlots(int id, String deliver_time) {
        this.id = id;
        this.deliver_time = deliver_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }
}
