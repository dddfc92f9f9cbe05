/*
 * Realm model for a pair of pickup and delivery Zones. Because Zones compares by id, equals can
 * check whether both ends are the same zone.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ZonesPrices extends RealmObject implements Serializable {
    @Expose
    @SerializedName("pickupZone")
    private Zones pickupZone;
    @Expose
    @SerializedName("deliveryZone")
    private Zones deliveryZone;

    public Zones getPickupZone() {
        return pickupZone;
    }

    public Zones getDeliveryZone() {
        return deliveryZone;
    }
}
