/*
 * Holds the school-wide settings returned by the dashboard download: titles, slider images,
 * about-us text and image, terms, privacy policy and contact details. @SerializedName tags map
 * each lowercase JSON key to a field. Every field starts as "" so a key absent from the response
 * leaves an empty string instead of null.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dashboard_Domain {


    @SerializedName("schooltitle")
    @Expose
    String schooltitle = "";

    @SerializedName("schoolsubtitle")
    @Expose
    String schoolsubtitle = "";


    /**
     * Kept as a single string; this class does not split it into separate images.
     */
    @SerializedName("sliderimages")
    @Expose
    String sliderimages = "";


    @SerializedName("about_us")
    @Expose
    String about_us = "";


    @SerializedName("about_us_image")
    @Expose
    String about_us_image = "";


    @SerializedName("terms_conditions")
    @Expose
    String terms_conditions = "";


    @SerializedName("privacy_policy")
    @Expose
    String privacy_policy = "";


    /**
     * Key "address" fills the capitalized Address field. The same holds for Phone and
     * System_email, whose setters assign without this because the parameter names differ in case.
     */
    @SerializedName("address")
    @Expose
    String Address = "";


    @SerializedName("phone")
    @Expose
    String Phone = "";


    @SerializedName("system_email")
    @Expose
    String System_email = "";

    public String getSchooltitle() {
        return schooltitle;
    }

    public void setSchooltitle(String schooltitle) {
        this.schooltitle = schooltitle;
    }

    public String getSchoolsubtitle() {
        return schoolsubtitle;
    }

    public void setSchoolsubtitle(String schoolsubtitle) {
        this.schoolsubtitle = schoolsubtitle;
    }

    public String getSliderimages() {
        return sliderimages;
    }

    public void setSliderimages(String sliderimages) {
        this.sliderimages = sliderimages;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getAbout_us_image() {
        return about_us_image;
    }

    public void setAbout_us_image(String about_us_image) {
        this.about_us_image = about_us_image;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSystem_email() {
        return System_email;
    }

    public void setSystem_email(String system_email) {
        System_email = system_email;
    }
}
