/*
 * Gson-mapped wrapper whose only content is the Order under the JSON key order.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BIDOrder implements Serializable {
    @Expose
    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
