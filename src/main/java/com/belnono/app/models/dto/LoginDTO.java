/*
 * Outgoing login request body. It has no getters, so it is only built through a constructor and
 * then serialized.
 */
package com.belnono.app.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDTO implements Serializable {
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("host_id")
    private int host_id;

    /**
     * This constructor leaves host_id at 0, and because host_id is a primitive int, the 0 is still
     * written out as a number.
     */
    public LoginDTO(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public LoginDTO(String email, String password, int host_id) {
        this.email = email;
        this.password = password;
        this.host_id = host_id;
    }
}
