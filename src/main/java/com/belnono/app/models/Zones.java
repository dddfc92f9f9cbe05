/*
 * Realm model for a zone that holds its Geofence entries as a Realm to-many list. Equality and
 * hashing use only the id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Zones extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("geofence")
    private RealmList<Geofence> geofence;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RealmList<Geofence> getGeofence() {
        return geofence;
    }

    /**
     * Two Zones with the same id are equal even if their name or geofence differ, so sets and maps
     * keep one entry per id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Zones)) {
            return false;
        }
        return id == ((Zones) o).id;
    }

    /**
     * Hashes only the id to stay consistent with equals; for example, id 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
