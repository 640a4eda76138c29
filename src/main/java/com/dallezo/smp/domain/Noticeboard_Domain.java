/*
 * Maps one notice record from JSON; the same shape is decoded for the notice board, thought and
 * event endpoints. Every field defaults to "", so a key that one of those responses omits simply
 * stays empty.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Noticeboard_Domain {


    @SerializedName("notice_id")
    @Expose
    String notice_id = "";

    /**
     * JSON key academic_syllabus_id is stored in notice_system_id, so the getter name does not
     * match the key the server sends.
     */
    @SerializedName("academic_syllabus_id")
    @Expose
    String notice_system_id = "";

    @SerializedName("notice_title")
    @Expose
    String notice_title = "";

    @SerializedName("notice")
    @Expose
    String notice = "";

    @SerializedName("create_timestamp")
    @Expose
    String create_timestamp = "";

    /**
     * status and show_on_website stay as text; any meaning given to their values is decided by
     * callers.
     */
    @SerializedName("status")
    @Expose
    String status = "";

    @SerializedName("show_on_website")
    @Expose
    String show_on_website = "";

    @SerializedName("image")
    @Expose
    String image = "";


    /**
     * The "media" key lands in the youtube field and is read through getYoutube; nothing here
     * checks that it holds a link of any kind.
     */
    @SerializedName("media")
    @Expose
    String youtube = "";

    /**
     * notice_type is plain text; this class does not restrict it to a set of values.
     */
    @SerializedName("notice_type")
    @Expose
    String notice_type = "";


    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }


    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }



    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_system_id() {
        return notice_system_id;
    }

    public void setNotice_system_id(String notice_system_id) {
        this.notice_system_id = notice_system_id;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShow_on_website() {
        return show_on_website;
    }

    public void setShow_on_website(String show_on_website) {
        this.show_on_website = show_on_website;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
