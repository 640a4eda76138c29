/*
 * Plain bean for one timetable row, filled through setters. Rows serve two roles, telling day
 * headers and periods apart by one field. Every value, times included, is a String that starts as
 * "".
 */
package com.dallezo.smp.domain;

/**
 * One timetable period, or a day header when class_routine_i is "0".
 */
public class Timetable_Domain {

    /**
     * The "0" check is a string comparison, so "00" or an empty value would count as a period, not
     * a day header.
     */
    String class_routine_i = "";
    String day = "";
    /**
     * Start and end times are stored as given, so sorting them as strings matches time order only
     * if the format is fixed-width.
     */
    String time_start = "";
    String time_end = "";
    /**
     * Subject and teacher are ids; names must be looked up elsewhere.
     */
    String subject_id = "";
    String teacher_id = "";

    public String getClass_routine_i() {
        return class_routine_i;
    }

    public void setClass_routine_i(String class_routine_i) {
        this.class_routine_i = class_routine_i;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
