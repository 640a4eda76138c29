/*
 * Plain bean for a teacher account, filled through setters. The fields mirror the student's id,
 * system id and name, and each one starts as "".
 */
package com.dallezo.smp.domain;

/**
 * A teacher account as stored by DbAdapter. Every field defaults to "".
 */
public class Teacher_Domain {

    /**
     * The teacher has its own id and a separate system id, as students do.
     */
    String teacher_id = "";
    String teacher_system_id = "";
    /**
     * The name is kept for display, alongside the two ids above.
     */
    String teacher_name = "";

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_system_id() {
        return teacher_system_id;
    }

    public void setTeacher_system_id(String teacher_system_id) {
        this.teacher_system_id = teacher_system_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
