/*
 * Holds one customer as parsed from JSON by Gson and kept in the local Realm store: contact
 * details, addresses with coordinates, region ids, account figures, payment fields and nested
 * category, type, route and special-price objects. Most values come only from the parsed data.
 * Setters exist for the contact, address, coordinate and region fields that code fills in itself,
 * and for a few fields that have no getter here. Field types follow the JSON, so similar values do
 * not always share one type; each is noted below.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Customer extends RealmObject implements Serializable {
    /**
     * Both id and customer_id are kept; only id has a getter here.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("customer_id")
    private long customer_id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("contactPerson")
    private String contactPerson;
    @Expose
    @SerializedName("customer_identification")
    private String customer_identification;
    @Expose
    @SerializedName("vatId")
    private String vatId;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("area")
    private String area;
    @Expose
    @SerializedName("other_address")
    private String other_address;
    @Expose
    @SerializedName("default_address")
    private String default_address;
    /**
     * Home coordinates are doubles, but the work ones below are Strings, so code must parse
     * work_latitude and work_longitude before any maths on them.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("work_address")
    private String work_address;
    @Expose
    @SerializedName("work_latitude")
    private String work_latitude;
    @Expose
    @SerializedName("work_longitude")
    private String work_longitude;
    /**
     * country_id and state_id are ints, while emirate_province_state_id is a long.
     */
    @Expose
    @SerializedName("country_id")
    private int country_id;
    @Expose
    @SerializedName("state_id")
    private int state_id;
    @Expose
    @SerializedName("emirate_province_state_id")
    private long emirate_province_state_id;
    /**
     * The region's name, kept next to its id; nothing here keeps the name and the id in step.
     */
    @Expose
    @SerializedName("emirate_state_province")
    private String emirate_state_province;
    /**
     * is_reward_points is a boolean, while is_approved is an int holding whatever number the JSON
     * gives.
     */
    @Expose
    @SerializedName("is_reward_points")
    private boolean is_reward_points;
    @Expose
    @SerializedName("is_approved")
    private int is_approved;
    /**
     * The account figures are doubles taken as served; this class never derives balance from total
     * and paid.
     */
    @Expose
    @SerializedName("balance")
    private double balance;
    @Expose
    @SerializedName("creditLevel")
    private double creditLevel;
    @Expose
    @SerializedName("creditLimit")
    private double creditLimit;
    @Expose
    @SerializedName("total")
    private double total;
    @Expose
    @SerializedName("paid")
    private double paid;
    @Expose
    @SerializedName("lastPurchaseAmount")
    private double lastPurchaseAmount;
    @Expose
    @SerializedName("avlAssetCustQty")
    private int avlAssetCustQty;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    /**
     * The payment fields have getters but no setters, so their values come from the parsed JSON or
     * the stored row.
     */
    @Expose
    @SerializedName("payment_token")
    private String payment_token;
    @Expose
    @SerializedName("payment_customer_password")
    private String payment_customer_password;
    /**
     * The creation time is a String, not a Date, so any parsing happens elsewhere.
     */
    @Expose
    @SerializedName("mCreated_at")
    private String mCreated_at;
    /**
     * A RealmObject field links to another stored object, so this customer's category, type and
     * route are read through these references.
     */
    @Expose
    @SerializedName("customerCategory")
    private CustomerCategory customerCategory;
    @Expose
    @SerializedName("customerType")
    private CustomerType customerType;
    @Expose
    @SerializedName("route")
    private Route route;
    /**
     * A RealmList, so the special prices belong to this customer's stored row.
     */
    @Expose
    @SerializedName("specialPrices")
    private RealmList<SpecialPrices> specialPrices;
    /**
     * No setter here, so the flag changes only through parsing or the store.
     */
    @Expose
    @SerializedName("synced")
    private boolean synced;

    public long getId() {
        return id;
    }

    /**
     * customer_id has a setter but no getter in this class.
     */
    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCustomer_identification() {
        return customer_identification;
    }

    public void setCustomer_identification(String customer_identification) {
        this.customer_identification = customer_identification;
    }

    public String getVatId() {
        return vatId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOther_address() {
        return other_address;
    }

    public String getDefault_address() {
        return default_address;
    }

    public void setDefault_address(String default_address) {
        this.default_address = default_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getWork_latitude() {
        return work_latitude;
    }

    public void setWork_latitude(String work_latitude) {
        this.work_latitude = work_latitude;
    }

    public String getWork_longitude() {
        return work_longitude;
    }

    public void setWork_longitude(String work_longitude) {
        this.work_longitude = work_longitude;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    /**
     * Has no getter here; the name field emirate_state_province is separate and is not updated by
     * this setter.
     */
    public void setEmirate_province_state_id(long emirate_province_state_id) {
        this.emirate_province_state_id = emirate_province_state_id;
    }

    public String getEmirate_state_province() {
        return emirate_state_province;
    }

    public boolean isIs_reward_points() {
        return is_reward_points;
    }

    public void setIs_reward_points(boolean is_reward_points) {
        this.is_reward_points = is_reward_points;
    }

    public int getIs_approved() {
        return is_approved;
    }

    public double getBalance() {
        return balance;
    }

    public double getCreditLevel() {
        return creditLevel;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public double getTotal() {
        return total;
    }

    public double getPaid() {
        return paid;
    }

    public double getLastPurchaseAmount() {
        return lastPurchaseAmount;
    }

    public int getAvlAssetCustQty() {
        return avlAssetCustQty;
    }

    /**
     * quantity has a setter but no getter here.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPayment_token() {
        return payment_token;
    }

    public String getPayment_customer_password() {
        return payment_customer_password;
    }

    /**
     * The name has an upper-case M because the field is called mCreated_at.
     */
    public void setMCreated_at(String mCreated_at) {
        this.mCreated_at = mCreated_at;
    }

    public CustomerCategory getCustomerCategory() {
        return customerCategory;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public Route getRoute() {
        return route;
    }

    /**
     * Returns the list field itself, not a copy, so changes made through it affect this customer's
     * list.
     */
    public RealmList<SpecialPrices> getSpecialPrices() {
        return specialPrices;
    }

    /**
     * Reports the synced flag as it was parsed or stored.
     */
    public boolean isSynced() {
        return synced;
    }
}
