/*
 * Holds a single latitude and longitude pair, both as doubles, that can be built in code and
 * handed to AppRealmStore for storage.
 */
package com.belnono.app.models;

import com.belnono.app.database.realm.AppRealmStore;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A location fix taken while offline, kept in the local store.
 */
public class LocationsLog extends RealmObject implements Serializable {
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Realm needs a public no-argument constructor, and the two-argument one below removes the
     * implicit one.
     */
    public LocationsLog() {
    }

    public LocationsLog(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Hands this object to the given store; what saveLocationsLog does with it is up to
     * AppRealmStore, and a null store throws NullPointerException.
     */
    public void save(AppRealmStore store) {
        store.saveLocationsLog(this);
    }
}
