/*
 * Read-only record of a customer asset that Gson fills from JSON and exposes only through getters.
 * A key missing from the JSON leaves its number at 0 and deliverOn at null.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.CreatedOn;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerAsset implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("quantity")
    private long quantity;
    @Expose
    @SerializedName("deliverOn")
    private CreatedOn deliverOn;
    /**
     * The tax and the after-tax deposit arrive as separate keys, and nothing here derives one from
     * the other.
     */
    @Expose
    @SerializedName("depositAmountTax")
    private double depositAmountTax;
    @Expose
    @SerializedName("depositAmountAfterTax")
    private double depositAmountAfterTax;

    public String getName() {
        return name;
    }

    public long getQuantity() {
        return quantity;
    }

    public CreatedOn getDeliverOn() {
        return deliverOn;
    }

    public double getDepositAmountTax() {
        return depositAmountTax;
    }

    public double getDepositAmountAfterTax() {
        return depositAmountAfterTax;
    }
}
