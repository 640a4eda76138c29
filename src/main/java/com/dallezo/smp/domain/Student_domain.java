/*
 * Plain bean for a student account, filled through setters. Two ids are kept. Activity_Complaint
 * sends student_id and student_system_id as separate request values, and MessagingService builds
 * its notification keys from student_id.
 */
package com.dallezo.smp.domain;

/**
 * A student account as stored by DbAdapter. Every field defaults to "".
 */
public class Student_domain {

    /**
     * student_id builds the notification keys and the classmate photo URL.
     */
    String student_id = "";
    /**
     * student_system_id is the id sent to the portal as the student's system id.
     */
    String student_system_id = "";
    String student_name = "";
    /**
     * sclass and secion hold the shown class and section names, while class_id and section_id are
     * what the requests send.
     */
    String sclass = "";
    String secion = "";
    String class_id = "";
    /**
     * Classmates_Adapter shows this field as the roll number, so its meaning depends on who filled
     * the object.
     */
    String section_id = "";
    String year = "";

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_system_id() {
        return student_system_id;
    }

    public void setStudent_system_id(String student_system_id) {
        this.student_system_id = student_system_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getSclass() {
        return sclass;
    }

    public void setSclass(String sclass) {
        this.sclass = sclass;
    }

    public String getSecion() {
        return secion;
    }

    public void setSecion(String secion) {
        this.secion = secion;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
