/*
 * Carries the countries and the state or province lists of one reply together; each
 * EmiratesStatesProvinces row points back to its country through country_id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountriesStates implements Serializable {
    @Expose
    @SerializedName("countriesList")
    private List<Countries> countriesList;
    /**
     * Filter these rows by country_id against a Countries id to get one country's states.
     */
    @Expose
    @SerializedName("statesList")
    private List<EmiratesStatesProvinces> statesList;

    public List<Countries> getCountriesList() {
        return countriesList;
    }

    public List<EmiratesStatesProvinces> getStatesList() {
        return statesList;
    }
}
