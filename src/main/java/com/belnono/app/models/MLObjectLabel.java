package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A label the object detector gave a detected object, with its confidence (0 to 1).
 */
public class MLObjectLabel implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("confidence")
    private float confidence;

    public MLObjectLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
