package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProductIngredients extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public long getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
}
