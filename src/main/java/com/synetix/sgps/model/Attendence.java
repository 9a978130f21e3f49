/*
 * Attendance entry in which every value, including the date, entry time and day, is held as a
 * string, alongside an int id. The four-argument constructor fills only academic year, status,
 * date and day. Admission number, class, division, school and the entry details stay null until
 * they are set. Because dates are strings, sorting or comparing them depends on whatever format
 * the caller supplies; the class neither parses nor checks them.
 */
package com.synetix.sgps.model;

public class Attendence {
    /**
     * Package-private, so code in the same package can bypass the setters.
     */
    String  admissionNo,attstatus,classid,division,enteredby,entereddt,
            schoolid,academicyear,attdate,day;
    int id;

    public Attendence() {
    }

    /**
     * Shortest filled form. Here id stays 0 and every field it does not name stays null.
     */
    public Attendence(String academicyear, String attstatus, String attdate,String day) {
        this.academicyear = academicyear;
        this.attstatus = attstatus;
        this.attdate = attdate;
        this.day = day;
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

    public String getAttdate() {
        return attdate;
    }

    public void setAttdate(String attdate) {
        this.attdate = attdate;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public void setEnteredby(String enteredby) {
        this.enteredby = enteredby;
    }

    public String getEntereddt() {
        return entereddt;
    }

    public void setEntereddt(String entereddt) {
        this.entereddt = entereddt;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
