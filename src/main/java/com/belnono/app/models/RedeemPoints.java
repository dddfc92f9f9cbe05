/*
 * Plain Serializable holder for a customer's reward-points state and contact number. Each field
 * has a getter and a setter, so the object can be read from JSON and then edited before reuse. It
 * is not a Realm type.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemPoints implements Serializable {
    /**
     * Both balances are Strings, so they are kept exactly as received and must be parsed before
     * any sum or comparison.
     */
    @Expose
    @SerializedName("points_balance")
    private String points_balance;
    @Expose
    @SerializedName("customer_balance")
    private String customer_balance;
    /**
     * The customer id is also text, not a long like the ids in the Realm models.
     */
    @Expose
    @SerializedName("points_customer_id")
    private String points_customer_id;
    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;
    /**
     * Country code and mobile number are held apart, and nothing here joins them into one number.
     */
    @Expose
    @SerializedName("country_code")
    private String country_code;
    @Expose
    @SerializedName("is_reward_points")
    private boolean is_reward_points;

    public String getPoints_balance() {
        return points_balance;
    }

    public void setPoints_balance(String points_balance) {
        this.points_balance = points_balance;
    }

    public String getCustomer_balance() {
        return customer_balance;
    }

    public void setCustomer_balance(String customer_balance) {
        this.customer_balance = customer_balance;
    }

    public String getPoints_customer_id() {
        return points_customer_id;
    }

    public void setPoints_customer_id(String points_customer_id) {
        this.points_customer_id = points_customer_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public boolean isIs_reward_points() {
        return is_reward_points;
    }

    public void setIs_reward_points(boolean is_reward_points) {
        this.is_reward_points = is_reward_points;
    }
}
