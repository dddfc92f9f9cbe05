/*
 * Holds one scan-state entry of an order, a name and a created_at timestamp string, both filled
 * only by Gson or Realm because the class has no setters.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class OrderStates extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("created_at")
    private String created_at;

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }
}
