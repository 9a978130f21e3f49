/*
 * Mutable record of one student's mark in one subject of one exam: exam, admission number, class,
 * section, subject, marks, grade, school, year, entry details and approval details. Every field
 * except approve_date is a string, including id and marks, so any arithmetic on marks needs the
 * caller to parse them and handle null or non-numeric text. Five constructors cover different
 * subsets of fields. None of them sets approve_date or approvedby, which are filled only through
 * their setters. Because every parameter is a String, the overloads differ only by argument count,
 * and arguments passed in the wrong order still compile.
 */
package com.synetix.sgps.model;

import java.util.Date;

public class Examinationmark {
    String id;
    String exam;
    String admission_no;
    String classid;
    String classsection;
    String subject;
    String marks;
    String grade;
    String schoolid;
    String year;
    String entereddate;
    String enteredby;
    String approve;
    /**
     * The only Date field. No constructor sets it, so it is null until setApprove_date is called.
     */
    Date approve_date;
    String approvedby;

    public Examinationmark() {
    }

    /**
     * Ten strings and no marks or grade, so both stay null. Here id is assigned last, but nothing
     * reads a field during construction, so the order does not matter.
     */
    public Examinationmark(String id, String exam, String admission_no, String classid, String classsection, String subject, String schoolid, String enteredby, String year, String entereddate) {
        this.exam = exam;
        this.admission_no = admission_no;
        this.classid = classid;
        this.classsection = classsection;
        this.subject = subject;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.year = year;
        this.entereddate = entereddate;
        this.id = id;
    }

    /**
     * Nine strings. Here id stays null, along with marks, grade and approve.
     */
    public Examinationmark(String exam, String admission_no, String classid, String classsection, String subject, String schoolid, String enteredby, String year, String entereddate) {
        this.exam = exam;
        this.admission_no = admission_no;
        this.classid = classid;
        this.classsection = classsection;
        this.subject = subject;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.year = year;
        this.entereddate = entereddate;
    }

    /**
     * Eleven strings: this form adds marks and grade but takes no id. An eleven-argument call that
     * starts with an id therefore binds that id to exam and shifts every later value by one field.
     */
    public Examinationmark(String exam, String admission_no, String classid, String classsection, String subject, String marks, String grade, String schoolid, String enteredby, String year, String entereddate) {
        this.exam = exam;
        this.admission_no = admission_no;
        this.classid = classid;
        this.classsection = classsection;
        this.subject = subject;
        this.marks = marks;
        this.grade = grade;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.year = year;
        this.entereddate = entereddate;
    }

    /**
     * Thirteen strings. This is the only constructor that sets approve.
     */
    public Examinationmark(String id, String exam, String admission_no, String classid, String classsection, String subject, String marks, String grade, String schoolid, String enteredby, String year, String entereddate, String approve) {
        this.id = id;
        this.exam = exam;
        this.admission_no = admission_no;
        this.classid = classid;
        this.classsection = classsection;
        this.subject = subject;
        this.marks = marks;
        this.grade = grade;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.year = year;
        this.entereddate = entereddate;
        this.approve = approve;
    }

    /**
     * Twelve strings: the thirteen-argument form without approve, which stays null. For example,
     * adding marks and grade after subject in a ten-argument call reaches this form.
     */
    public Examinationmark(String id, String exam, String admission_no, String classid, String classsection,
                           String subject, String marks, String grade, String schoolid, String enteredby,
                           String year, String entereddate) {
        this.id = id;
        this.exam = exam;
        this.admission_no = admission_no;
        this.classid = classid;
        this.classsection = classsection;
        this.subject = subject;
        this.marks = marks;
        this.grade = grade;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.year = year;
        this.entereddate = entereddate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClasssection() {
        return classsection;
    }

    public void setClasssection(String classsection) {
        this.classsection = classsection;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getEntereddate() {
        return entereddate;
    }

    public void setEntereddate(String entereddate) {
        this.entereddate = entereddate;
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

    public Date getApprove_date() {
        return approve_date;
    }

    public void setApprove_date(Date approve_date) {
        this.approve_date = approve_date;
    }

    public String getApprovedby() {
        return approvedby;
    }

    public void setApprovedby(String approvedby) {
        this.approvedby = approvedby;
    }
}
