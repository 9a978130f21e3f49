/*
 * Holds one question paper record: the exam, the subject, total marks, the start date with start
 * and end times, and who entered and approved it. A single sixteen-argument constructor sets every
 * value, and there are no setters. Every value except the int id is kept as text, including the
 * marks, dates and times.
 */
package com.synetix.sgps.model;

/**
 * One question paper of an exam with its schedule and approval state. The callers pass the two
 * halves of the school id key as classid and scctionid.
 */
public class Questionpaper {
    int id;
    String examname;
    String classid;
    String scctionid;
    String subjectid;
    String totalmarks;
    String startdate;
    String starttime;
    String endtime;
    String year;
    String schoolid;
    String enteredby;
    String entereddt;
    String approved;
    String approvedby;
    /**
     * The sixteenth argument; every caller passes "" and nothing reads it.
     */
    String extra;

    /**
     * Fifteen of the sixteen arguments are Strings in a fixed order. startdate, starttime and
     * endtime sit side by side, so a transposed pair still compiles and shows only in the stored
     * values.
     */
    public Questionpaper(int id, String examname, String classid, String scctionid, String subjectid,
                         String totalmarks, String startdate, String starttime, String endtime, String year,
                         String schoolid, String enteredby, String entereddt, String approved, String approvedby,
                         String extra) {
        this.id = id;
        this.examname = examname;
        this.classid = classid;
        this.scctionid = scctionid;
        this.subjectid = subjectid;
        this.totalmarks = totalmarks;
        this.startdate = startdate;
        this.starttime = starttime;
        this.endtime = endtime;
        this.year = year;
        this.schoolid = schoolid;
        this.enteredby = enteredby;
        this.entereddt = entereddt;
        this.approved = approved;
        this.approvedby = approvedby;
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public String getExamname() {
        return examname;
    }

    public String getClassid() {
        return classid;
    }

    public String getScctionid() {
        return scctionid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    /**
     * Returned as text, so arithmetic on it needs a parse first, and Integer.parseInt throws on an
     * empty value.
     */
    public String getTotalmarks() {
        return totalmarks;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public String getApproved() {
        return approved;
    }
}
