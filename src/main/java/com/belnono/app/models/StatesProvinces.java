/*
 * Realm model for a state or province. Its country is referenced by the numeric country_id rather
 * than by a Realm link, so finding the country needs a separate lookup on that id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class StatesProvinces extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("country_id")
    private long country_id;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCountry_id() {
        return country_id;
    }
}
