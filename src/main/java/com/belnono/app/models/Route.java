/*
 * Realm model for a route reference that carries only its id, read from the "id" JSON key.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Route extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;

    public long getId() {
        return id;
    }
}
