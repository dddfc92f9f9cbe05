/*
 * Wraps the "date" object of a deal's expiry, keeping the value as a String.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpiryDatetime implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Unlike CreatedOn, this returns the raw String, so the caller parses it.
     */
    public String getDate() {
        return date;
    }
}
