/*
 * Holds one payment entry as an int type code and a string amount; it has setters only and, since
 * it is not a RealmObject, it is not a Realm model.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentTransactions implements Serializable {
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("amount")
    private String amount;

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
