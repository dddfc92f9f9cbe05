/*
 * Holds one item's measures as a plain Serializable object, not a RealmObject, with a getter and a
 * setter for every field so code can fill it piece by piece before it is serialized. It is the one
 * class in this package that is fully mutable, and nothing here checks that a value is positive or
 * sensible.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Measures of one item of a product (productID, position): width, height and length in cm and
 * weight, with a description of how they were taken.
 */
public class ObjectMeasures implements Serializable {
    /**
     * productID and position together name the item; nothing here stops two objects from holding
     * the same pair.
     */
    @Expose
    @SerializedName("productID")
    private int productID;
    @Expose
    @SerializedName("position")
    private int position;
    /**
     * An unset measure stays 0.0, which reads the same as a real measure of zero, so callers
     * cannot tell the two apart.
     */
    @Expose
    @SerializedName("db_width")
    private double db_width;
    @Expose
    @SerializedName("db_height")
    private double db_height;
    @Expose
    @SerializedName("db_length")
    private double db_length;
    @Expose
    @SerializedName("db_weight")
    private double db_weight;
    @Expose
    @SerializedName("description")
    private String description;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getDb_width() {
        return db_width;
    }

    public void setDb_width(double db_width) {
        this.db_width = db_width;
    }

    public double getDb_height() {
        return db_height;
    }

    public void setDb_height(double db_height) {
        this.db_height = db_height;
    }

    public double getDb_length() {
        return db_length;
    }

    public void setDb_length(double db_length) {
        this.db_length = db_length;
    }

    public double getDb_weight() {
        return db_weight;
    }

    /**
     * Takes any double, including negative numbers or NaN, with no check.
     */
    public void setDb_weight(double db_weight) {
        this.db_weight = db_weight;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Free text with no length limit; it stays null until it is set or parsed.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
