/*
 * Holds one feedback entry as parsed from JSON: a rating and comment text, storable in Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Feedback extends RealmObject implements Serializable {
    /**
     * A String, so it must be parsed before it can be averaged or compared as a number.
     */
    @Expose
    @SerializedName("rating")
    private String rating;
    @Expose
    @SerializedName("comments")
    private String comments;

    public String getRating() {
        return rating;
    }

    public String getComments() {
        return comments;
    }
}
