/*
 * Describes one merchant type: an id, a name from the JSON key "name" and an image URL. It is also
 * the value held in the merchant_type field of Merchant, MerchantFilterTypes and
 * MerchantSortFilter. Access goes through realmGet$/realmSet$ so that a Realm proxy can supply the
 * values, and the image getter turns null into an empty string.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_belnono_app_models_MerchantTypesRealmProxyInterface;

import java.io.Serializable;

public class MerchantTypes extends RealmObject implements Serializable, com_belnono_app_models_MerchantTypesRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * The JSON key is "name", but the field and its getter use merchant_name, so the JSON and Java
     * names differ.
     */
    @Expose
    @SerializedName("name")
    private String merchant_name;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    public MerchantTypes() {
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
     * Returns "" when the stored URL is null; an empty stored string is returned as is, so callers
     * never receive null.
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

    /**
     * These accessors only touch the plain fields and are overridden by a Realm proxy, which is
     * why getId and the other public methods call them.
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

}
