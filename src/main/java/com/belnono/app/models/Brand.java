/*
 * Realm-stored, Gson-mapped, read-only record with an id, name, image URL string, one Category and
 * a RealmList of Category.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Brand extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    /**
     * Brand and Category refer to each other, because Category holds listBrands; either field here
     * is null when its key is missing.
     */
    @Expose
    @SerializedName("category")
    private Category category;
    @Expose
    @SerializedName("listCategory")
    private RealmList<Category> listCategory;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public Category getCategory() {
        return category;
    }

    public RealmList<Category> getListCategory() {
        return listCategory;
    }
}
