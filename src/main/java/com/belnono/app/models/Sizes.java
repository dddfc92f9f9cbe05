/*
 * Realm model for an item's height, weight, width and length, held as doubles. It has setters
 * only, so it is built in code and written out, never read back through getters.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Sizes extends RealmObject implements Serializable {
    @Expose
    @SerializedName("height")
    private double height;
    @Expose
    @SerializedName("weight")
    private double weight;
    @Expose
    @SerializedName("width")
    private double width;
    @Expose
    @SerializedName("length")
    private double length;

    /**
     * When the instance is managed by Realm, each setter must run inside a write transaction.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
