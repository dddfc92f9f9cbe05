/*
 * Holds one sort filter option with the same four fields and JSON keys as MerchantFilterTypes: id,
 * name, image URL and merchant type. Values are read and written through the realmGet$/realmSet$
 * accessors so that a Realm proxy can supply them. Besides the no-argument constructor, a
 * four-argument constructor builds a filled instance in one call. getImage_url never returns null.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_belnono_app_models_MerchantSortFilterRealmProxyInterface;

import java.io.Serializable;

public class MerchantSortFilter extends RealmObject implements Serializable, com_belnono_app_models_MerchantSortFilterRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * Filled from the JSON key "name", which the field and its getter call merchant_name.
     */
    @Expose
    @SerializedName("name")
    private String merchant_name;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    @Expose
    @SerializedName("merchant_type")
    private MerchantTypes merchant_type;


    /**
     * Realm needs a public no-argument constructor, so this one stays even though the
     * four-argument constructor below exists.
     */
    public MerchantSortFilter() {
        // Realm proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    /**
     * A null URL becomes ""; any other value, including an empty string, is returned as stored.
     */
    public String getImage_url() {
        if (realmGet$image_url() == null) {
            return "";
        } else
            return realmGet$image_url();
    }

    public void setImage_url(String image_url) {
        realmSet$image_url(image_url);
    }

    public String getMerchant_name() {
        return realmGet$merchant_name();
    }

    public void setMerchant_name(String merchant_name) {
        realmSet$merchant_name(merchant_name);
    }

    public MerchantTypes getMerchant_type() {
        return realmGet$merchant_type();
    }

    public void setMerchant_type(MerchantTypes merchant_type) {
        realmSet$merchant_type(merchant_type);
    }

    /**
     * Runs the same proxy check as the no-argument constructor before setting anything, then
     * assigns each value through its accessor, so on a proxy the writes go through the overrides
     * instead of the plain fields.
     */
    public MerchantSortFilter(long id, String merchant_name, String image_url, MerchantTypes merchant_type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$merchant_name(merchant_name);
        realmSet$image_url(image_url);
        realmSet$merchant_type(merchant_type);
    }

    /**
     * Plain field access for unmanaged instances; a Realm proxy overrides these, and all the
     * public methods go through them.
     */
    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public String realmGet$image_url() {
        return this.image_url;
    }

    @Override
    public void realmSet$image_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public String realmGet$merchant_name() {
        return this.merchant_name;
    }

    @Override
    public void realmSet$merchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    @Override
    public MerchantTypes realmGet$merchant_type() {
        return this.merchant_type;
    }

    @Override
    public void realmSet$merchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }
}
