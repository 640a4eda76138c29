/*
 * Gson model for one complaint. Each field starts as "", and Gson builds the object through the
 * default constructor, so a key missing from the JSON reads as "" rather than null.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for get_complaints: one complaint.
 */
public class Complaint_Domain {

    /**
     * Activity_Complaint sends the id of the last complaint in each page back as its lastid paging
     * cursor.
     */
    @SerializedName("complaint_id")
    @Expose
    String complaint_id = "";

    /**
     * The date and time string is shown as sent, without parsing.
     */
    @SerializedName("compdatetime")
    @Expose
    String compdatetime = "";

    @SerializedName("complaint")
    @Expose
    String complaint = "";

    public String getComplaint_id() {
        return complaint_id;
    }

    public String getCompdatetime() {
        return compdatetime;
    }

    public String getComplaint() {
        return complaint;
    }
}
