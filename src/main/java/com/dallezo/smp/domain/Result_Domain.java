/*
 * Gson model for one row of the get_result reply. Every value, including the marks, arrives and
 * stays a String that starts as "". Any arithmetic or comparison on marks must parse them first.
 */
package com.dallezo.smp.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for get_result. A row with an empty marksid is an exam header.
 */
public class Result_Domain {

    @SerializedName("exam_id")
    @Expose
    String exam_id = "";

    @SerializedName("examname")
    @Expose
    String examname = "";

    @SerializedName("marks_id")
    @Expose
    String marksid = "";

    @SerializedName("subjectname")
    @Expose
    String subjectname = "";

    /**
     * The assessment and theory marks are separate strings; nothing here adds them up.
     */
    @SerializedName("ass_obtain")
    @Expose
    String ass_obtain = "";

    @SerializedName("theory_obtained")
    @Expose
    String theory_obtained = "";

    /**
     * This sum and mark_max_sum come from the portal, not from the two fields above.
     */
    @SerializedName("mark_obtained_sum")
    @Expose
    String mark_obtained_sum = "";

    @SerializedName("mark_max_sum")
    @Expose
    String mark_max_sum = "";

    /**
     * The comment defaults to "", so a header row or a subject without one shows nothing.
     */
    @SerializedName("comment")
    @Expose
    String comment = "";

    public String getExam_id() {
        return exam_id;
    }

    public String getExamname() {
        return examname;
    }

    public String getMarksid() {
        return marksid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getAss_obtain() {
        return ass_obtain;
    }

    public String getTheory_obtained() {
        return theory_obtained;
    }

    public String getMark_obtained_sum() {
        return mark_obtained_sum;
    }

    public String getMark_max_sum() {
        return mark_max_sum;
    }

    public String getComment() {
        return comment;
    }
}
