/*
 * Maps one homework document from the server's JSON through Gson annotations, renaming several
 * keys: document_id becomes homework_id, description becomes des, user_id becomes teacher_id,
 * teachername becomes teacher_name and timestamp becomes homework_date.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Homework_Domain {

    /**
     * An int field. Gson also accepts a quoted number such as "12", but a non-numeric value makes
     * parsing fail, and 0 remains when the key is absent.
     */
    @SerializedName("document_id")
    @Expose
    int homework_id = 0;

    /**
     * Each string field starts as "" so a missing key leaves it empty, though an explicit JSON
     * null replaces it with null.
     */
    @SerializedName("subjectname")
    @Expose
    String subjectname = "";

    @SerializedName("description")
    @Expose
    String des = "";

    @SerializedName("user_id")
    @Expose
    String teacher_id = "";

    @SerializedName("teachername")
    @Expose
    String teacher_name = "";

    @SerializedName("student_id")
    @Expose
    String student_id = "";

    @SerializedName("timestamp")
    @Expose
    String homework_date = "";

    @SerializedName("file_name")
    @Expose
    String file_name = "";

    /**
     * Public, and reachable both directly and through isSection/setSection. If the key is missing
     * it stays false, and a string value is read with Boolean.parseBoolean, so "1" gives false.
     */
    @SerializedName("section")
    @Expose
    public boolean section = false;

    public int getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getHomework_date() {
        return homework_date;
    }

    public void setHomework_date(String homework_date) {
        this.homework_date = homework_date;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
