/*
 * Mutable attendance record for one student: school, academic year, admission number, status,
 * class, division, a late-present marker, who entered it, and the attendance and entry dates. Four
 * constructors cover different amounts of known data. Only the first sets the two Date fields, so
 * objects built any other way carry null dates until setAttdate or setEntereddt is called. No
 * method works out or checks any value.
 */
package com.synetix.sgps.model;

import java.util.Date;

public class AttendanceMaster {

    private String schoolid,academicyear,admissionNo,attstatus,enteredby,classid,division,latepresent;

    /**
     * This full constructor is the only one that stores attdate and entereddt. It keeps the passed
     * Date references without copying them, so later changes to those Date objects show through
     * this record.
     */
    public AttendanceMaster(int id, String schoolid, String academicyear, String admissionNo, String attstatus, Date attdate, String enteredby, Date entereddt, String classid,
                            String division,String latepresent) {
        this.id = id;
        this.schoolid = schoolid;
        this.academicyear = academicyear;
        this.admissionNo = admissionNo;
        this.attstatus = attstatus;
        this.attdate = attdate;
        this.enteredby = enteredby;
        this.entereddt = entereddt;
        this.classid = classid;
        this.division = division;
        this.latepresent = latepresent;
    }
    /**
     * Same as the full constructor but without the two dates, which stay null. Here id is assigned
     * last, but the order has no effect because no step reads another field.
     */
    public  AttendanceMaster(int id, String schoolid, String academicyear, String admissionNo, String attstatus,String enteredby, String classid,
                             String division,String latepresent) {
        this.schoolid = schoolid;
        this.academicyear = academicyear;
        this.admissionNo = admissionNo;
        this.attstatus = attstatus;
        this.enteredby = enteredby;
        this.classid = classid;
        this.division = division;
        this.latepresent = latepresent;
        this.id = id;
    }
    /**
     * Takes no id, so id stays 0 and both dates stay null.
     */
    public AttendanceMaster(String schoolid, String academicyear, String admissionNo, String attstatus, String enteredby, String classid,
                            String division,String latepresent) {
        this.schoolid = schoolid;
        this.academicyear = academicyear;
        this.admissionNo = admissionNo;
        this.attstatus = attstatus;
        this.enteredby = enteredby;
        this.classid = classid;
        this.division = division;
        this.latepresent = latepresent;
    }

    public String getLatepresent() {
        return latepresent;
    }

    public void setLatepresent(String latepresent) {
        this.latepresent = latepresent;
    }

    /**
     * These fields are declared below the constructors, but in Java declaration order does not
     * change how the constructors set them.
     */
    private int id;
    private Date attdate, entereddt;


    /**
     * Leaves every field null or 0, to be filled one at a time through the setters.
     */
    public AttendanceMaster() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getAcademicyear() {
        return academicyear;
    }

    public void setAcademicyear(String academicyear) {
        this.academicyear = academicyear;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getAttstatus() {
        return attstatus;
    }

    public void setAttstatus(String attstatus) {
        this.attstatus = attstatus;
    }

    public Date getAttdate() {
        return attdate;
    }

    public void setAttdate(Date attdate) {
        this.attdate = attdate;
    }

    public Date getEntereddt() {
        return entereddt;
    }

    public void setEntereddt(Date entereddt) {
        this.entereddt = entereddt;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public void setEnteredby(String enteredby) {
        this.enteredby = enteredby;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }
}
