/*
 * Holds one merchant as read from JSON with Gson and stored with Realm. Each field takes the JSON
 * key named in its @SerializedName, and the nested merchant type, products, time slots, promotions
 * and filter types arrive as Realm objects and lists. Every public getter and setter goes through
 * the matching realmGet$/realmSet$ accessor rather than the field. That lets a Realm proxy
 * subclass that overrides those accessors serve reads and writes from the database, while an
 * unmanaged instance uses the plain fields. Three getters, for open time, close time and delivery
 * minutes, return fixed text when the stored value is null or empty.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_belnono_app_models_MerchantRealmProxyInterface;

import java.io.Serializable;

/**
 * Implements the Realm proxy interface whose realmGet$/realmSet$ pairs are defined at the bottom
 * of the class; Serializable lets a merchant be passed where Java serialization is needed.
 */
public class Merchant extends RealmObject implements Serializable, com_belnono_app_models_MerchantRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * Coordinates are kept as the strings that were sent, so any numeric use must parse them;
     * nothing here checks for null or non-numeric text.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("short_name")
    private String short_name;
    @Expose
    @SerializedName("long_name")
    private String long_name;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * A primitive float, so a merchant whose JSON has no "overall_ratings" key keeps the default
     * 0.0 rather than null.
     */
    @Expose
    @SerializedName("overall_ratings")
    private float overall_ratings;
    /**
     * Open and close times are stored raw, possibly null or empty; only their public getters apply
     * the fallback labels.
     */
    @Expose
    @SerializedName("open_time")
    private String open_time;
    @Expose
    @SerializedName("close_time")
    private String close_time;

    /**
     * Minutes are held as text, not a number, and the getter replaces a missing value with "90".
     */
    @Expose
    @SerializedName("delivery_mins")
    private String delivery_mins;

    @Expose
    @SerializedName("cover_image")
    private String cover_image;

    /**
     * Filled from the JSON key "logo", so the field name image_url does not match the wire name.
     */
    @Expose
    @SerializedName("logo")
    private String image_url;

    @Expose
    @SerializedName("merchant_type")
    private MerchantTypes merchant_type;

    @Expose
    @SerializedName("merchant_products")
    private RealmList<Product> merchant_products;

    /**
     * Read from the "timeslots" key; the spelling deinin_slots is repeated in the getter and
     * setter names, so renaming it touches all three.
     */
    @Expose
    @SerializedName("timeslots")
    private RealmList<TimeSlots> deinin_slots;

    @Expose
    @SerializedName("promotions")
    private RealmList<Promotions> promotions;

    /**
     * Defaults to false when the JSON has no "is_favorite" key.
     */
    @Expose
    @SerializedName("is_favorite")
    private boolean is_favorite;

    @Expose
    @SerializedName("merchant_type_filters")
    private RealmList<MerchantFilterTypes> merchant_type_filters;


    /**
     * Gson and direct callers get a plain unmanaged object, for which the instanceof test is
     * false, so only a proxy subclass runs the context injection.
     */
    public Merchant() {
        // Realm proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //Getters & Setters

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(String latitude) {
        realmSet$latitude(latitude);
    }

    public String getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(String longitude) {
        realmSet$longitude(longitude);
    }

    public String getShort_name() {
        return realmGet$short_name();
    }

    public void setShort_name(String short_name) {
        realmSet$short_name(short_name);
    }

    public String getLong_name() {
        return realmGet$long_name();
    }

    public void setLong_name(String long_name) {
        realmSet$long_name(long_name);
    }

    public float getOverall_ratings() {
        return realmGet$overall_ratings();
    }

    public void setOverall_ratings(float overall_ratings) {
        realmSet$overall_ratings(overall_ratings);
    }

    /**
     * Reads the accessor up to three times and returns the fixed label "Open - " when the value is
     * null or empty, so callers never get null; a stored "" gives "Open - " while "10:00 AM" comes
     * back unchanged.
     */
    public String getOpen_time() {
        if (realmGet$open_time() != null && !realmGet$open_time().isEmpty()) {
            return realmGet$open_time();
        } else {
            return "Open - ";
        }
    }

    public void setOpen_time(String open_time) {
        realmSet$open_time(open_time);
    }

    /**
     * Same fallback shape as getOpen_time, but the fixed text " Close at 9:00 PM" begins with a
     * space, and that space is part of the returned value.
     */
    public String getClose_time() {
        if (realmGet$close_time() != null && !realmGet$close_time().isEmpty()) {
            return realmGet$close_time();
        } else {
            return " Close at 9:00 PM";
        }

    }

    public void setClose_time(String close_time) {
        realmSet$close_time(close_time);
    }

    /**
     * The length() != 0 test works like isEmpty(), so null and "" both return "90"; any other
     * stored text, numeric or not, is returned as it is.
     */
    public String getDelivery_mins() {
        if (realmGet$delivery_mins() != null && realmGet$delivery_mins().length() != 0) {
            return realmGet$delivery_mins();
        } else {
            return "90";
        }

    }

    public void setDelivery_mins(String delivery_mins) {
        realmSet$delivery_mins(delivery_mins);
    }

    /**
     * Returns the value from the "logo" key with no null fallback, unlike the image getters of the
     * filter and type models, which turn null into "".
     */
    public String getImage_url() {
        return realmGet$image_url();
    }

    public void setImage_url(String image_url) {
        realmSet$image_url(image_url);
    }

    public String getCover_image() {
        return realmGet$cover_image();
    }

    public void setCover_image(String cover_image) {
        realmSet$cover_image(cover_image);
    }

    public MerchantTypes getMerchant_type() {
        return realmGet$merchant_type();
    }

    public void setMerchant_type(MerchantTypes merchant_type) {
        realmSet$merchant_type(merchant_type);
    }

    /**
     * The lists can be null on an unmanaged merchant whose JSON lacked the key; on a managed
     * object the returned RealmList is live, so changing it needs a Realm write transaction.
     */
    public RealmList<Product> getMerchant_products() {
        return realmGet$merchant_products();
    }

    public void setMerchant_products(RealmList<Product> merchant_products) {
        realmSet$merchant_products(merchant_products);
    }

    public RealmList<TimeSlots> getDeinin_slots() {
        return realmGet$deinin_slots();
    }

    public void setDeinin_slots(RealmList<TimeSlots> deinin_slots) {
        realmSet$deinin_slots(deinin_slots);
    }

    public RealmList<Promotions> getPromotions() {
        return realmGet$promotions();
    }

    public void setPromotions(RealmList<Promotions> promotions) {
        realmSet$promotions(promotions);
    }

    public boolean isIs_favorite() {
        return realmGet$is_favorite();
    }

    public void setIs_favorite(boolean is_favorite) {
        realmSet$is_favorite(is_favorite);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public RealmList<MerchantFilterTypes> getMerchant_type_filters() {
        return realmGet$merchant_type_filters();
    }

    public void setMerchant_type_filters(RealmList<MerchantFilterTypes> merchant_type_filters) {
        realmSet$merchant_type_filters(merchant_type_filters);
    }

    /**
     * The accessor pairs from here down only read and write the plain fields; a Realm proxy
     * overrides them, which is why the public getters above call these instead of touching the
     * fields.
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
    public String realmGet$latitude() {
        return this.latitude;
    }

    @Override
    public void realmSet$latitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String realmGet$longitude() {
        return this.longitude;
    }

    @Override
    public void realmSet$longitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String realmGet$short_name() {
        return this.short_name;
    }

    @Override
    public void realmSet$short_name(String short_name) {
        this.short_name = short_name;
    }

    @Override
    public String realmGet$long_name() {
        return this.long_name;
    }

    @Override
    public void realmSet$long_name(String long_name) {
        this.long_name = long_name;
    }

    @Override
    public float realmGet$overall_ratings() {
        return this.overall_ratings;
    }

    @Override
    public void realmSet$overall_ratings(float overall_ratings) {
        this.overall_ratings = overall_ratings;
    }

    @Override
    public String realmGet$open_time() {
        return this.open_time;
    }

    @Override
    public void realmSet$open_time(String open_time) {
        this.open_time = open_time;
    }

    @Override
    public String realmGet$close_time() {
        return this.close_time;
    }

    @Override
    public void realmSet$close_time(String close_time) {
        this.close_time = close_time;
    }

    @Override
    public String realmGet$delivery_mins() {
        return this.delivery_mins;
    }

    @Override
    public void realmSet$delivery_mins(String delivery_mins) {
        this.delivery_mins = delivery_mins;
    }

    @Override
    public String realmGet$cover_image() {
        return this.cover_image;
    }

    @Override
    public void realmSet$cover_image(String cover_image) {
        this.cover_image = cover_image;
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
    public MerchantTypes realmGet$merchant_type() {
        return this.merchant_type;
    }

    @Override
    public void realmSet$merchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }

    @Override
    public RealmList<Product> realmGet$merchant_products() {
        return this.merchant_products;
    }

    @Override
    public void realmSet$merchant_products(RealmList<Product> merchant_products) {
        this.merchant_products = merchant_products;
    }

    @Override
    public RealmList<TimeSlots> realmGet$deinin_slots() {
        return this.deinin_slots;
    }

    @Override
    public void realmSet$deinin_slots(RealmList<TimeSlots> deinin_slots) {
        this.deinin_slots = deinin_slots;
    }

    @Override
    public RealmList<Promotions> realmGet$promotions() {
        return this.promotions;
    }

    @Override
    public void realmSet$promotions(RealmList<Promotions> promotions) {
        this.promotions = promotions;
    }

    @Override
    public boolean realmGet$is_favorite() {
        return this.is_favorite;
    }

    @Override
    public void realmSet$is_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    @Override
    public String realmGet$address() {
        return this.address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public RealmList<MerchantFilterTypes> realmGet$merchant_type_filters() {
        return this.merchant_type_filters;
    }

    @Override
    public void realmSet$merchant_type_filters(RealmList<MerchantFilterTypes> merchant_type_filters) {
        this.merchant_type_filters = merchant_type_filters;
    }
}
