/*
 * Holds one int flag, isSold, read from JSON. It is 0 when the key is absent, and any other value
 * passes through unchanged.
 */
package com.belnono.app.models.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerfiyBookResponse implements Serializable {
    @Expose
    @SerializedName("isSold")
    private int isSold;

    public int getIsSold() {
        return isSold;
    }
}
