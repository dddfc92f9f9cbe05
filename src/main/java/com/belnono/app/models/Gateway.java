/*
 * Holds the settings of one payment gateway as parsed from JSON: its name, a public key, an app
 * id, a profile id and the server and client keys for its mobile SDK. Only the name has a setter;
 * every other value comes from the parsed data or the stored row.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Gateway extends RealmObject implements Serializable {
    @Expose
    @SerializedName("gateway_name")
    private String gateway_name;
    @Expose
    @SerializedName("public_key")
    private String public_key;
    @Expose
    @SerializedName("app_id")
    private String app_id;
    @Expose
    @SerializedName("profile_id")
    private String profile_id;
    @Expose
    @SerializedName("mobile_sdk_server_key")
    private String mobile_sdk_server_key;
    @Expose
    @SerializedName("mobile_sdk_client_key")
    private String mobile_sdk_client_key;

    public String getGateway_name() {
        return gateway_name;
    }

    /**
     * The one field code can change after parsing.
     */
    public void setGateway_name(String gateway_name) {
        this.gateway_name = gateway_name;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    /**
     * Server and client keys are separate fields, each returned exactly as served.
     */
    public String getMobile_sdk_server_key() {
        return mobile_sdk_server_key;
    }

    public String getMobile_sdk_client_key() {
        return mobile_sdk_client_key;
    }
}
