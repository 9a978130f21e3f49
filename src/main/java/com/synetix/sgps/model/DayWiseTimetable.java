/*
 * Carries one timetable cell, keyed by class, division, day and period, along with its subject,
 * teacher, language type, school and year. Everything is set once by a single constructor and
 * there are no setters, so a row never changes after it is built.
 */
package com.synetix.sgps.model;

/**
 * One period of a class-division's timetable on one day, with its subject and teacher. Every
 * value is kept as the String the server sent under the same key.
 */
public class DayWiseTimetable {
    String classid;
    String classname;
    String divisionid;
    String division;
    String dayid;
    String periodid;
    String subjectid;
    String subject;
    String teacherid;
    String teachername;
    String langtype;
    String schoolid;
    String year;

    /**
     * Takes thirteen Strings, with each id placed just before its label for class, division,
     * subject and teacher. Because every argument is a String, passing an id and a label in the
     * wrong order still compiles and shows only at run time.
     */
    public DayWiseTimetable(String classid, String classname, String divisionid, String division, String dayid,
                            String periodid, String subjectid, String subject, String teacherid,
                            String teachername, String langtype, String schoolid, String year) {
        this.classid = classid;
        this.classname = classname;
        this.divisionid = divisionid;
        this.division = division;
        this.dayid = dayid;
        this.periodid = periodid;
        this.subjectid = subjectid;
        this.subject = subject;
        this.teacherid = teacherid;
        this.teachername = teachername;
        this.langtype = langtype;
        this.schoolid = schoolid;
        this.year = year;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getDivisionid() {
        return divisionid;
    }

    public String getDivision() {
        return division;
    }

    /**
     * The period is returned as text, so sorting these values as Strings puts "10" before "2".
     */
    public String getPeriodid() {
        return periodid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public String getSubject() {
        return subject;
    }

    public String getLangtype() {
        return langtype;
    }

    public String getSchoolid() {
        return schoolid;
    }
}
