/*
 * Realm model for one day entry that pairs a date and a day label with its list of TSlots. Realm
 * keeps the list as a to-many relation.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class TimeSlots extends RealmObject implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("time_slots")
    private RealmList<TSlots> time_slots;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    /**
     * Returns the list itself, not a copy. The list can be null on an unmanaged instance whose
     * JSON lacked time_slots.
     */
    public RealmList<TSlots> getTime_slots() {
        return time_slots;
    }
}
