/*
 * Realm-stored, Gson-mapped holder of a single currencyCode string, reached through
 * Company.getCompany_currency; null when the JSON omits it.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CompanyCurrency extends RealmObject implements Serializable {
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }
}
