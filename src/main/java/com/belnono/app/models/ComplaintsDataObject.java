/*
 * Wraps a JSON reply whose "data" key holds a list of ComplaintsData, so Gson can parse the whole
 * body into this one class.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintsDataObject implements Serializable {
    @Expose
    @SerializedName("data")
    private List<ComplaintsData> data;

    public List<ComplaintsData> getData() {
        // Returns the list itself, not a copy; it is null when the reply has no "data" key.
        return data;
    }
}
