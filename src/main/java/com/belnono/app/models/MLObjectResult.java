/*
 * Turns an android Rect into four plain int edges and back, so a bounding box can travel through
 * Gson and Java serialization.
 */
package com.belnono.app.models;

import android.graphics.Rect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A detected object's bounding box in image pixels.
 */
public class MLObjectResult implements Serializable {
    /**
     * Plain ints rather than a Rect, since android.graphics.Rect is Parcelable but not
     * Serializable.
     */
    @Expose
    @SerializedName("left")
    private int left;
    @Expose
    @SerializedName("top")
    private int top;
    @Expose
    @SerializedName("right")
    private int right;
    @Expose
    @SerializedName("bottom")
    private int bottom;

    /**
     * Copies the edges, so later changes to boundingBox do not reach this object; a null box
     * throws NullPointerException.
     */
    public MLObjectResult(Rect boundingBox) {
        this.left = boundingBox.left;
        this.top = boundingBox.top;
        this.right = boundingBox.right;
        this.bottom = boundingBox.bottom;
    }

    /**
     * Builds a new Rect on every call, so changing it leaves the stored edges as they were; for
     * edges (10, 20, 110, 220) it returns a 100 by 200 box.
     */
    public Rect getBoundingBox() {
        return new Rect(left, top, right, bottom);
    }
}
