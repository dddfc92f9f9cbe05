/*
 * Holds a list of Order objects read from the key orders; the list is null, not empty, when the
 * key is missing.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Order;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDriverLocationsResponce implements Serializable {
    @Expose
    @SerializedName("orders")
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
