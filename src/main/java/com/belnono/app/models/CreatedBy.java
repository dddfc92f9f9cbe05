package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The author of a complaint comment; type is "Admin" for the company's side.
 */
public class CreatedBy implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
