/*
 * An invoice entry that carries only its id, which is 0 when the JSON key is missing.
 */
package com.belnono.app.models.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invoices implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;

    public long getId() {
        return id;
    }
}
