/*
 * Carries one record that links a class, section and item to an admission number with a quantity,
 * along with the school, the year and who entered it. An object is built in one of four ways:
 * empty for filling through setters, from just id and quantity, or from the full entry fields with
 * or without an entry date. Each constructor leaves the fields it does not take at their Java
 * defaults.
 */
package com.synetix.sgps.model;

import java.util.Date;

public class StudentWiseCircular {

    /**
     * bill_qty is kept separately from quantity, and no constructor sets it, so it reads 0 until
     * setBill_qty is called.
     */
    private int id,bill_qty;
    /**
     * process_status also has no constructor argument and stays null until its setter runs.
     */
    private String classid,sectionid,itemid,admission_no,schoolid,year,enteredby,process_status;
    private int quantity;
    private java.util.Date entereddt;

    /**
     * The no-argument form leaves every field at its default, for callers that fill the object
     * through setters.
     */
    public StudentWiseCircular() {
    }

    /**
     * Sets only id and quantity; all string fields and the date stay null.
     */
    public StudentWiseCircular(int id,  int quantity) {
        this.id = id;
        this.quantity = quantity;
    }


    /**
     * Takes every entry field except the date, so entereddt stays null and id and bill_qty stay 0
     * until set.
     */
    public StudentWiseCircular(String classid, String sectionid, String itemid, String admission_no, int quantity, String schoolid, String year, String enteredby) {
        this.classid = classid;
        this.sectionid = sectionid;
        this.itemid = itemid;
        this.admission_no = admission_no;
        this.quantity = quantity;
        this.schoolid = schoolid;
        this.year = year;
        this.enteredby = enteredby;
    }

    /**
     * Same as the previous form plus entereddt; the Date reference is stored as passed, not
     * copied.
     */
    public StudentWiseCircular(String classid, String sectionid, String itemid, String admission_no, int quantity, String schoolid, String year, String enteredby, Date entereddt) {
        this.classid = classid;
        this.sectionid = sectionid;
        this.itemid = itemid;
        this.admission_no = admission_no;
        this.quantity = quantity;
        this.schoolid = schoolid;
        this.year = year;
        this.enteredby = enteredby;
        this.entereddt = entereddt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getBill_qty() {
        return bill_qty;
    }

    public void setBill_qty(int bill_qty) {
        this.bill_qty = bill_qty;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public void setEnteredby(String enteredby) {
        this.enteredby = enteredby;
    }

    public java.util.Date getEntereddt() {
        return entereddt;
    }

    public void setEntereddt(java.util.Date entereddt) {
        this.entereddt = entereddt;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }
}
