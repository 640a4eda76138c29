/*
 * Describes one fee payment record with id, date, remarks, amount and slip, each a string that
 * starts empty.
 */
package com.dallezo.smp.domain;

public class Fees_Domain {

    String fees_id = "";
    String fees_date = "";
    String fees_remarks = "";

    /**
     * The amount is text, so any sum or comparison needs parsing first, and a value with a
     * currency sign or separator would have to be cleaned before that.
     */
    String fees_amount = "";
    String fees_slip = "";

    public String getFees_id() {
        return fees_id;
    }

    public void setFees_id(String fees_id) {
        this.fees_id = fees_id;
    }

    public String getFees_date() {
        return fees_date;
    }

    public void setFees_date(String fees_date) {
        this.fees_date = fees_date;
    }

    public String getFees_remarks() {
        return fees_remarks;
    }

    public void setFees_remarks(String fees_remarks) {
        this.fees_remarks = fees_remarks;
    }

    public String getFees_amount() {
        return fees_amount;
    }

    public void setFees_amount(String fees_amount) {
        this.fees_amount = fees_amount;
    }

    public String getFees_slip() {
        return fees_slip;
    }

    public void setFees_slip(String fees_slip) {
        this.fees_slip = fees_slip;
    }
}
