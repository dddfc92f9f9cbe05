/*
 * Realm-stored, Gson-mapped holder of one company_type_name string, reached through
 * Company.getCompany_type; it has a getter but no setter.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CompanyType extends RealmObject implements Serializable {
    @Expose
    @SerializedName("company_type_name")
    private String company_type_name;

    public String getCompany_type_name() {
        return company_type_name;
    }
}
