/*
 * Gson-mapped, read-only complaint record: a long id, an order number string, details text, a
 * ComplaintsType and a list of ComplaintsComments.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintsData implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("order_number")
    private String order_number;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("complaint_type")
    private ComplaintsType complaint_type;
    /**
     * A plain java.util.List, since this class is not a RealmObject; it is null when the JSON has
     * no comments key and empty only for an empty JSON array.
     */
    @Expose
    @SerializedName("comments")
    private List<ComplaintsComments> comments;

    public long getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getDetails() {
        return details;
    }

    public ComplaintsType getComplaint_type() {
        return complaint_type;
    }

    public List<ComplaintsComments> getComments() {
        return comments;
    }
}
