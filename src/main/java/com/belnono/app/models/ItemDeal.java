/*
 * Ties a deal id to a deal_index position, parsed from JSON and stored in Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ItemDeal extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("deal_index")
    private int deal_index;

    public long getId() {
        return id;
    }

    public int getDeal_index() {
        return deal_index;
    }
}
