/*
 * Holds one student's details as a plain data object, with package-visible fields and a getter and
 * setter for each. Seven constructors each fill a different subset of the fields. Anything a
 * constructor does not set keeps its Java default: strings are null, id is 0 and bool is false
 * until a setter assigns them. Callers therefore have to null-check any field their constructor
 * did not supply, such as mobile, which only one constructor and setMobile set.
 */
package com.synetix.sgps.model;

public class StudentOfParent {

    /**
     * Fields have package access, so classes in the same package can read and write them directly
     * without the accessors.
     */
    int id;
    String admissionNo;
    String name;
    String classsec;
    String newstd;
    String schoolid;
    String year;
    String classid;
    String divid;
    String mobile;

    String gender;
    String fathername;
    String mothername;


    boolean bool;


    /**
     * Fills the identity fields plus gender, both parent names, schoolid and year; newstd,
     * classid, divid and mobile stay null and bool stays false.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,String gender,String fathername,String mothername,
                           String schoolid, String year) {

        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;

        this.gender= gender;
        this.fathername=fathername;
        this.mothername=mothername;

        this.schoolid = schoolid;
        this.year = year;
    }


    /**
     * Takes six strings after the id, so it sets classid, divid and mobile alongside the identity
     * fields; schoolid, year, the parent names and newstd stay null.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,  String classid, String divid ,String mobile) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;

        this.classid = classid;
        this.divid = divid;
        this.mobile = mobile;
    }

    /**
     * Minimal form: only id, admissionNo, name and classsec are set, and every other field keeps
     * its default.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;
    }





    /**
     * Same as the four-field form but also sets the flag; the trailing boolean is what makes the
     * compiler pick this overload.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,boolean bool) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;
        this.bool=bool;

    }

    /**
     * Chosen when five strings follow the id, and the last two go into schoolid and year; with
     * four strings the newstd form is picked instead, so the argument count decides which field
     * receives the value.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,
                           String schoolid, String year) {

        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;
        this.schoolid = schoolid;
        this.year = year;
    }


    /**
     * Four strings after the id select this form, and the fourth is stored in newstd, not
     * schoolid.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,
                           String newstd) {

        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;
        this.newstd = newstd;
    }



    /**
     * Widest newstd form: it also sets bool, classid and divid, leaving gender, the parent names,
     * schoolid, year and mobile null.
     */
    public StudentOfParent(int id, String admissionNo, String name, String classsec,
                           String newstd,boolean bool,String classid,String divid) {

        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classsec = classsec;
        this.newstd = newstd;
        this.bool=bool;
        this.classid=classid;
        this.divid=divid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClasssec() {
        return classsec;
    }

    public void setClasssec(String classsec) {
        this.classsec = classsec;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getMothername() {
        return mothername;
    }

    public void setMothername(String mothername) {
        this.mothername = mothername;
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

    public String getNewstd() {
        return newstd;
    }

    public void setNewstd(String newstd) {
        this.newstd = newstd;
    }

    /**
     * Returns the flag set by a boolean constructor or by setBool; it is false when neither was
     * used.
     */
    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }


    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getDivid() {
        return divid;
    }

    public void setDivid(String divid) {
        this.divid = divid;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
