/*
 * Realm model for a time slot bounded by start and end text values. Nothing here parses them or
 * checks that start comes before end.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class TSlots extends RealmObject implements Serializable {
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("end")
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
