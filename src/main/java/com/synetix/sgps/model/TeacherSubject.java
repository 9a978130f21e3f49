/*
 * Pairs a teacher's staff id and name with one subject name, all Strings fixed by the constructor
 * and read back through getters. A teacher with several subjects takes one instance per subject.
 */
package com.synetix.sgps.model;

/**
 * One teacher with a subject the teacher takes.
 */
public class TeacherSubject {
    String staffid;
    String staffname;
    String subjectname;

    public TeacherSubject(String staffid, String staffname, String subjectname) {
        this.staffid = staffid;
        this.staffname = staffname;
        this.subjectname = subjectname;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getStaffname() {
        return staffname;
    }

    public String getSubjectname() {
        return subjectname;
    }
}
