package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One translated label: key is the English text the screens ask for, value its translation.
 * screen_id and language_id tell which screen and language the label belongs to.
 */
public class LanguageLabels extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("screen_id")
    private String screen_id;
    @Expose
    @SerializedName("language_id")
    private long language_id;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("value")
    private String value;

    public long getId() {
        return id;
    }

    public String getScreen_id() {
        return screen_id;
    }

    public long getLanguage_id() {
        return language_id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
