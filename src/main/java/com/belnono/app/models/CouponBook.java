/*
 * Holds a book of coupons: its count, a sold flag and its price before tax, the tax and the price
 * after tax. Two books count as equal when their ids match, so sets and maps treat copies of one
 * book as a single entry.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CouponBook extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("count")
    private int count;
    /**
     * An int, not a boolean; it holds whatever number the JSON gives.
     */
    @Expose
    @SerializedName("isSold")
    private int isSold;
    @Expose
    @SerializedName("unitPrice")
    private double unitPrice;
    @Expose
    @SerializedName("priceTax")
    private double priceTax;
    /**
     * Read as served; this class never checks it against unitPrice plus priceTax.
     */
    @Expose
    @SerializedName("priceAfterTax")
    private double priceAfterTax;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getIsSold() {
        return isSold;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getPriceTax() {
        return priceTax;
    }

    public double getPriceAfterTax() {
        return priceAfterTax;
    }

    /**
     * Compares only ids, so two copies of id 5 with different counts are still equal; instanceof
     * also accepts subclasses of CouponBook.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CouponBook)) {
            return false;
        }
        return id == ((CouponBook) o).id;
    }

    /**
     * Long's hash folds the high and low 32 bits of id: id 5 hashes to 5. Equal ids therefore
     * always give equal hashes, as hashCode must.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
