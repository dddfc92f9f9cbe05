/*
 * Gson-mapped, read-only comment record: the comment text plus CreatedBy and CreatedOn objects. As
 * a plain Serializable class rather than a RealmObject, it cannot be stored in Realm on its own;
 * ComplaintsData carries a List of these.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintsComments implements Serializable {
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("created_by")
    private CreatedBy created_by;
    @Expose
    @SerializedName("created_on")
    private CreatedOn created_on;

    public String getComments() {
        return comments;
    }

    public CreatedBy getCreated_by() {
        return created_by;
    }

    public CreatedOn getCreated_on() {
        return created_on;
    }
}
