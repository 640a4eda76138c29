/*
 * Gson model for one gallery album. Every field is a String that starts as "", so a key missing
 * from the reply reads as empty.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for get_gallery: one album.
 */
public class Gallery_Domain {

    /**
     * The JSON key matches the field name, frontend_gallery_id.
     */
    @SerializedName("frontend_gallery_id")
    @Expose
    String frontend_gallery_id = "";

    @SerializedName("title")
    @Expose
    String title = "";

    @SerializedName("description")
    @Expose
    String description = "";

    /**
     * date_added is kept as the raw string the portal sends; nothing here parses it.
     */
    @SerializedName("date_added")
    @Expose
    String date_added = "";

    /**
     * The image is held as the portal sends it; code that shows it must build any URL itself.
     */
    @SerializedName("image")
    @Expose
    String image = "";

    public String getFrontend_gallery_id() {
        return frontend_gallery_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getImage() {
        return image;
    }
}
