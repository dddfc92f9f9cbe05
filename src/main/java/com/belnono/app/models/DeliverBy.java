/*
 * Describes who delivers an order: the driver's name, the salesman's name, a mobile number, an
 * image link, the current position, the truck and a list of logged positions. Gson reads all of it
 * from JSON and Realm can store it; the class only exposes it.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class DeliverBy extends RealmObject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("salesmanName")
    private String salesmanName;
    @Expose
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("driver_image")
    private String driver_image;
    /**
     * Latitude and longitude are Strings here, as in DriverLogs, so they must be parsed before use
     * on a map.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("truck")
    private Truck truck;
    /**
     * Each DriverLogs entry holds one logged latitude and longitude pair as Strings; the list
     * keeps the order in which it was parsed.
     */
    @Expose
    @SerializedName("driverlogs")
    private RealmList<DriverLogs> driverlogs;

    public String getName() {
        return name;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Truck getTruck() {
        return truck;
    }

    public RealmList<DriverLogs> getDriverlogs() {
        return driverlogs;
    }
}
