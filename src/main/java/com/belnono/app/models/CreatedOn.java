/*
 * Wraps the "date" object of a JSON reply; Gson turns the value into a java.util.Date.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class CreatedOn implements Serializable {
    @Expose
    @SerializedName("date")
    private Date date;

    public Date getDate() {
        return date;
    }
}
