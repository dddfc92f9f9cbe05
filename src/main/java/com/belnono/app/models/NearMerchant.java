/*
 * Carries the merchants list and the promotion list of one reply together; Gson leaves a list null
 * when its key is missing.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Not a RealmObject, so this wrapper is only parsed and passed along, never stored itself.
 */
public class NearMerchant implements Serializable {
    @Expose
    @SerializedName("merchants")
    private List<Merchant> merchants;
    @Expose
    @SerializedName("promotion")
    private List<Promotions> promotion;

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public List<Promotions> getPromotion() {
        return promotion;
    }
}
