/*
 * Holds a measurement unit as an id and a name, parsed from JSON and stored in Realm, and treats
 * units with the same id as equal.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MeasurementUnit extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Same unit when the ids match, as Realm's managed objects of one row are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MeasurementUnit)) {
            return false;
        }
        return id == ((MeasurementUnit) o).id;
    }

    /**
     * Long's hash folds the high and low halves of id, so id 7 hashes to 7 and equal ids give
     * equal hashes, as equals above needs.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
