/*
 * Gson-mapped, read-only holder of the serialNo and serialType strings and an int assetId; with
 * getters only, values come from parsing, and a missing assetId reads as 0.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssetsSerialNo implements Serializable {
    @Expose
    @SerializedName("serialNo")
    private String serialNo;
    @Expose
    @SerializedName("serialType")
    private String serialType;
    @Expose
    @SerializedName("assetId")
    private int assetId;

    public String getSerialNo() {
        return serialNo;
    }

    public String getSerialType() {
        return serialType;
    }

    public int getAssetId() {
        return assetId;
    }
}
