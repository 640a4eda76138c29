/*
 * Carries one exam schedule entry: the schedule and exam ids, date, start and end times, room,
 * year, status and subject id, all held as strings that start empty.
 */
package com.dallezo.smp.domain;

public class Exam_Domain {

    String schedule_id = "";
    String schedule_exam_id = "";

    /**
     * Date and times stay as raw text, and nothing here parses or checks their format, so ordering
     * or comparing them is up to the caller.
     */
    String schedule_date = "";
    String schedule_start = "";
    String schedule_end = "";

    String schedule_room = "";
    String schedule_year = "";
    /**
     * Status is free text too; no values are checked here.
     */
    String schedule_status = "";
    String schedule_subject_id = "";


    public String getSchedule_subject_id() {
        return schedule_subject_id;
    }

    public void setSchedule_subject_id(String schedule_subject_id) {
        this.schedule_subject_id = schedule_subject_id;
    }



    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getSchedule_exam_id() {
        return schedule_exam_id;
    }

    public void setSchedule_exam_id(String schedule_exam_id) {
        this.schedule_exam_id = schedule_exam_id;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public String getSchedule_start() {
        return schedule_start;
    }

    public void setSchedule_start(String schedule_start) {
        this.schedule_start = schedule_start;
    }

    public String getSchedule_end() {
        return schedule_end;
    }

    public void setSchedule_end(String schedule_end) {
        this.schedule_end = schedule_end;
    }

    public String getSchedule_room() {
        return schedule_room;
    }

    public void setSchedule_room(String schedule_room) {
        this.schedule_room = schedule_room;
    }

    public String getSchedule_year() {
        return schedule_year;
    }

    public void setSchedule_year(String schedule_year) {
        this.schedule_year = schedule_year;
    }

    public String getSchedule_status() {
        return schedule_status;
    }

    public void setSchedule_status(String schedule_status) {
        this.schedule_status = schedule_status;
    }
}
