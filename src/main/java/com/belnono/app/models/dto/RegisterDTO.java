/*
 * Collects the fields of a registration request through setters only and lets Gson write them
 * under the JSON keys named in each @SerializedName. The class has no getters, so the values leave
 * it only by serialization, through Gson or through Serializable. The @Expose marks keep every
 * field included when Gson is built to skip fields without it. A string never set stays null,
 * while the int ids stay 0 and the flag stays false, and Gson still writes those primitives.
 */
package com.belnono.app.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterDTO implements Serializable {
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The JSON key comes from the annotation and not from the field name, so renaming a field
     * leaves the key unchanged; the keys mix snake_case and camelCase, and each must match the
     * server as written.
     */
    @Expose
    @SerializedName("contact_name")
    private String contact_name;
    @Expose
    @SerializedName("customer_identification")
    private String customer_identification;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("password")
    private String password;
    /**
     * Country, state and company are sent as int ids rather than names, and they are 0 when never
     * set.
     */
    @Expose
    @SerializedName("country")
    private int country;
    @Expose
    @SerializedName("state")
    private int state;
    @Expose
    @SerializedName("company_id")
    private int company_id;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Being a primitive, this value is always present in the output and is false unless set.
     */
    @Expose
    @SerializedName("is_reward_points")
    private boolean is_reward_points;
    /**
     * Coordinates are held as strings, so the text the caller passes is sent unchanged with no
     * numeric check; the work_ fields carry a second position and address of the same form.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("work_latitude")
    private String work_latitude;
    @Expose
    @SerializedName("work_longitude")
    private String work_longitude;
    @Expose
    @SerializedName("work_address")
    private String work_address;
    @Expose
    @SerializedName("default_address")
    private String default_address;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setCustomer_identification(String customer_identification) {
        this.customer_identification = customer_identification;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_reward_points(boolean is_reward_points) {
        this.is_reward_points = is_reward_points;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWork_latitude(String work_latitude) {
        this.work_latitude = work_latitude;
    }

    public void setWork_longitude(String work_longitude) {
        this.work_longitude = work_longitude;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public void setDefault_address(String default_address) {
        this.default_address = default_address;
    }
}
