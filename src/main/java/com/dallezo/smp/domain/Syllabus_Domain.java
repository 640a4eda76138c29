/*
 * Maps one syllabus entry returned by get_syllabus, covering ids, code, title, description, class,
 * uploader, year, timestamp, file name, subject and teacher. Most fields use their JSON key as the
 * Java name, but three are renamed, so the getter for a key is not always the one its name
 * suggests. Every field starts as "" and keeps that value when the response lacks its key.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Syllabus_Domain {


    @SerializedName("academic_syllabus_id")
    @Expose
    String academic_syllabus_id = "";

    @SerializedName("syllabus_system_id")
    @Expose
    String syllabus_system_id = "";

    @SerializedName("academic_syllabus_code")
    @Expose
    String academic_syllabus_code = "";

    @SerializedName("title")
    @Expose
    String title = "";


    @SerializedName("description")
    @Expose
    String description = "";
    @SerializedName("class_id")
    @Expose
    String class_id = "";

    /**
     * uploader_type is kept as text; which uploader kinds exist is not fixed here.
     */
    @SerializedName("uploader_type")
    @Expose
    String uploader_type = "";
    /**
     * Key user_id is stored as uploader_id and read with getUploader_id; the same key fills
     * teacher_id in Homework_Domain.
     */
    @SerializedName("user_id")
    @Expose
    String uploader_id = "";

    @SerializedName("year")
    @Expose
    String year = "";
    /**
     * timestamp is stored unparsed; any date formatting happens outside this class.
     */
    @SerializedName("timestamp")
    @Expose
    String timestamp = "";
    /**
     * file_name holds only the value the server gives; no path or URL is built from it here.
     */
    @SerializedName("file_name")
    @Expose
    String file_name = "";

    /**
     * The "subjectname" key fills subject_id, so getSubject_id returns whatever the server sends
     * under subjectname, not a separate id.
     */
    @SerializedName("subjectname")
    @Expose
    String subject_id = "";

    /**
     * Key teachername maps to teacher_name, matching the mapping Homework_Domain uses.
     */
    @SerializedName("teachername")
    @Expose
    String teacher_name = "";

    public String getAcademic_syllabus_id() {
        return academic_syllabus_id;
    }

    public void setAcademic_syllabus_id(String academic_syllabus_id) {
        this.academic_syllabus_id = academic_syllabus_id;
    }

    public String getSyllabus_system_id() {
        return syllabus_system_id;
    }

    public void setSyllabus_system_id(String syllabus_system_id) {
        this.syllabus_system_id = syllabus_system_id;
    }

    public String getAcademic_syllabus_code() {
        return academic_syllabus_code;
    }

    public void setAcademic_syllabus_code(String academic_syllabus_code) {
        this.academic_syllabus_code = academic_syllabus_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getUploader_type() {
        return uploader_type;
    }

    public void setUploader_type(String uploader_type) {
        this.uploader_type = uploader_type;
    }

    public String getUploader_id() {
        return uploader_id;
    }

    public void setUploader_id(String uploader_id) {
        this.uploader_id = uploader_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }






}
