/*
 * A Realm-stored payment type that holds only a name read from the JSON key name; Realm and Gson
 * can use the empty constructor, and the other constructor sets the name directly.
 */
package com.belnono.app.models.enums;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class PaymentType extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    public PaymentType() {
    }

    public PaymentType(String name) {
        this.name = name;
    }
}
