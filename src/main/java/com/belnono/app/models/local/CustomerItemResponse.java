/*
 * Gson target for a customer's items: scheduled orders, invoices, a payment summary and assets,
 * each read under its own JSON key. A list whose key is absent comes back null rather than empty,
 * so callers must check it before iterating.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.Order;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerItemResponse implements Serializable {
    @Expose
    @SerializedName("scheduled_orders")
    private List<Order> scheduled_orders;
    @Expose
    @SerializedName("invoices")
    private List<Invoices> invoices;
    @Expose
    @SerializedName("paymentDetails")
    private PaymentDetails paymentDetails;
    @Expose
    @SerializedName("customerAssets")
    private List<CustomerAsset> customerAssets;

    public List<Order> getScheduled_orders() {
        return scheduled_orders;
    }

    public List<Invoices> getInvoices() {
        return invoices;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public List<CustomerAsset> getCustomerAssets() {
        return customerAssets;
    }
}
