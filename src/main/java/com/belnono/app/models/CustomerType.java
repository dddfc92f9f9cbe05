/*
 * Holds only a customer type's name, parsed from JSON and linked from Customer.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CustomerType extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
