/*
 * Realm model for a language entry with an id, a display name, a code and a position, all
 * read-only once deserialized.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A language the app can be shown in. position 1 means right-to-left.
 */
public class SourceLanguage extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The code is kept as the received text, and nothing here validates it.
     */
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * The position is a plain int, and no range is enforced here.
     */
    @Expose
    @SerializedName("position")
    private int position;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }
}
