/*
 * Realm-stored, Gson-mapped, read-only record of flags, a MerchantTypes object and a RealmList of
 * Brand, whose entries can in turn hold Category objects.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Category extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * is_bid and is_pickup are read from JSON numbers, while is_service is a JSON boolean; for any
     * of them, a value of the other kind makes Gson fail the parse.
     */
    @Expose
    @SerializedName("is_bid")
    private int is_bid;
    @Expose
    @SerializedName("is_pickup")
    private int is_pickup;
    @Expose
    @SerializedName("is_service")
    private boolean is_service;
    @Expose
    @SerializedName("merchant_type")
    private MerchantTypes merchant_type;
    @Expose
    @SerializedName("listBrands")
    private RealmList<Brand> listBrands;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_bid() {
        return is_bid;
    }

    public int getIs_pickup() {
        return is_pickup;
    }

    public boolean isIs_service() {
        return is_service;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    public RealmList<Brand> getListBrands() {
        return listBrands;
    }
}
