package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for send_complaint's reply; success is "1" when the complaint is stored.
 */
public class ResponseDomain {

    @SerializedName("success")
    @Expose
    String success = "";

    @SerializedName("message")
    @Expose
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
