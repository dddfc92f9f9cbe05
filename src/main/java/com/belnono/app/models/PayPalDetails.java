/*
 * Carries a public key, user name and password as strings decoded from JSON and stored by Realm;
 * the class offers getters only, so these values change only through deserialization or Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class PayPalDetails extends RealmObject implements Serializable {
    @Expose
    @SerializedName("public_key")
    private String public_key;
    @Expose
    @SerializedName("user_name")
    private String user_name;
    @Expose
    @SerializedName("user_password")
    private String user_password;

    public String getPublic_key() {
        return public_key;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_password() {
        return user_password;
    }
}
