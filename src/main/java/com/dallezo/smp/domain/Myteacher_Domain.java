/*
 * Plain bean for one teacher and the subject taught, filled through setters rather than Gson. All
 * three fields start as "", so an unset value reads as empty, not null.
 */
package com.dallezo.smp.domain;

/**
 * One teacher of the active student with the subject taught.
 */
public class Myteacher_Domain {

    String teacher_id = "";
    String teacher_name = "";
    /**
     * The subject is free text; there is no separate id field for it.
     */
    String teacher_subject = "";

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

    public String getTeacher_subject() {
        return teacher_subject;
    }

    public void setTeacher_subject(String teacher_subject) {
        this.teacher_subject = teacher_subject;
    }
}
