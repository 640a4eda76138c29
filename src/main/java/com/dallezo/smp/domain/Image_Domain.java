/*
 * Holds one image of a gallery as returned by get_images: its own id, the id of the gallery it
 * belongs to, a title and the image value.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image_Domain {

    /**
     * Unlike the other models, these fields have no initial value, so any key missing from the
     * JSON leaves its field null and callers must check before use.
     */
    @SerializedName("frontend_gallery_image_id")
    @Expose
    private String frontend_gallery_image_id;

    @SerializedName("frontend_gallery_id")
    @Expose
    private String frontend_gallery_id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String image;

    public String getFrontend_gallery_image_id() {
        return frontend_gallery_image_id;
    }

    public void setFrontend_gallery_image_id(String frontend_gallery_image_id) {
        this.frontend_gallery_image_id = frontend_gallery_image_id;
    }

    public String getFrontend_gallery_id() {
        return frontend_gallery_id;
    }

    public void setFrontend_gallery_id(String frontend_gallery_id) {
        this.frontend_gallery_id = frontend_gallery_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
