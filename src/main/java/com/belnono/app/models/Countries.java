/*
 * Holds a country's id, name and two-letter ISO code as parsed from JSON, and as a RealmObject it
 * can be kept in the local store.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Countries extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept exactly as the server sends it; nothing here checks that it is two letters.
     */
    @Expose
    @SerializedName("isoalpha2")
    private String isoalpha2;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsoalpha2() {
        return isoalpha2;
    }
}
