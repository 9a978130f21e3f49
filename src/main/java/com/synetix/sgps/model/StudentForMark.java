/*
 * Holds one student's row for mark entry: ids, admission number, name, and the mark, grade,
 * entered-by, approve and seclan values, all as Strings. The single constructor fills nine fields
 * but not gender or empty, so gender is null and empty is false until their setters are called.
 * Because mark and grade are text, any arithmetic or comparison needs the caller to parse them.
 */
package com.synetix.sgps.model;

public class StudentForMark {
    int id;
    /**
     * Starts false, and nothing here derives it from the other fields.
     */
    boolean empty;
    String exammarkid, admission_no, studentname, mark, grade, enteredby, approve, seclan, gender;

    /**
     * gender is not a parameter, so setGender must be called if it is needed.
     */
    public StudentForMark(int id, String exammarkid, String admission_no, String studentname, String mark, String grade, String enteredby, String approve, String seclan) {
        this.id = id;
        this.exammarkid = exammarkid;
        this.admission_no = admission_no;
        this.studentname = studentname;
        this.mark = mark;
        this.grade = grade;
        this.enteredby = enteredby;
        this.approve = approve;
        this.seclan = seclan;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExammarkid() {
        return exammarkid;
    }

    public void setExammarkid(String exammarkid) {
        this.exammarkid = exammarkid;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    /**
     * Returns the mark exactly as stored, as text, without any parsing or range check.
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Null unless setGender has been called.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public void setEnteredby(String enteredby) {
        this.enteredby = enteredby;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getSeclan() {
        return seclan;
    }

    public void setSeclan(String seclan) {
        this.seclan = seclan;
    }

    /**
     * Returns only the stored flag; it is not computed from whether mark or any other field is
     * blank.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
