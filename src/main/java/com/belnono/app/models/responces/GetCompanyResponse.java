/*
 * Wraps the single company object found under the key company, and getCompany returns null when
 * that key is absent.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Company;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCompanyResponse implements Serializable {
    @Expose
    @SerializedName("company")
    private Company company;

    public Company getCompany() {
        return company;
    }
}
