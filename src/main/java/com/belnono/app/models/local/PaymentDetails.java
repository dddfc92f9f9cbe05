/*
 * Two money figures read from JSON as doubles: the outstanding amount and the coupon book balance.
 * Each is 0 when its key is absent, the same as a real zero.
 */
package com.belnono.app.models.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDetails implements Serializable {
    @Expose
    @SerializedName("outstandingAmount")
    private double outstandingAmount;
    @Expose
    @SerializedName("coupon_book_balance")
    private double coupon_book_balance;

    public double getOutstandingAmount() {
        return outstandingAmount;
    }

    public double getCoupon_book_balance() {
        return coupon_book_balance;
    }
}
