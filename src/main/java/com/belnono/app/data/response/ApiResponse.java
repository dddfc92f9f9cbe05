/*
 * Gson envelope for server replies: a message and a data body whose type T comes from the type the
 * caller asks Gson for.
 */
package com.belnono.app.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
