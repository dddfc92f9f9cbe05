package com.belnono.app.paytabs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class PayTabsDetails extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Makes sure the stored details are loaded; true once they are.
     */
    public boolean loadDetails() {
        return load();
    }
}
