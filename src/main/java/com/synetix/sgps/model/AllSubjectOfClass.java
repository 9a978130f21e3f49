/*
 * Holds one row of a class's subject list. All five values are Strings set once by the
 * constructor, and there are no setters. The getters expose the subject id, the subject name and
 * the teacher's name.
 */
package com.synetix.sgps.model;

/**
 * One subject of a class-division with the name of the teacher who takes it.
 */
public class AllSubjectOfClass {
    String classname;
    String division;
    String subjectid;
    String subjectname;
    String staffname;

    /**
     * Each argument is stored as given, with no null or empty check.
     */
    public AllSubjectOfClass(String classname, String division, String subjectid, String subjectname,
                             String staffname) {
        this.classname = classname;
        this.division = division;
        this.subjectid = subjectid;
        this.subjectname = subjectname;
        this.staffname = staffname;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getStaffname() {
        return staffname;
    }
}
