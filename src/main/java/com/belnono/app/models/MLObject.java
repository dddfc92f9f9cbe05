package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the object detector found: the labels and bounding boxes of the detected objects, and the
 * length (in pixels) when one was measured.
 */
public class MLObject implements Serializable {
    @Expose
    @SerializedName("object_labels")
    private List<MLObjectLabel> object_labels;
    @Expose
    @SerializedName("results")
    private List<MLObjectResult> results;
    @Expose
    @SerializedName("str_length")
    private String str_length;

    public MLObject(List<MLObjectLabel> object_labels, List<MLObjectResult> results, String str_length) {
        this.object_labels = object_labels;
        this.results = results;
        this.str_length = str_length;
    }

    public List<MLObjectLabel> getObject_labels() {
        return object_labels;
    }

    public List<MLObjectResult> getResults() {
        return results;
    }

    public String getStr_length() {
        return str_length;
    }
}
