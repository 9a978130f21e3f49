/*
 * Holds one pairing of a subject and a teacher for a class-section. All seven Strings are fixed by
 * the constructor, with no setters. The getters expose the staff id, the teacher's name and the
 * subject name.
 */
package com.synetix.sgps.model;

/**
 * A subject of a class-section with the teacher who takes it.
 */
public class AllSubjectTeacherOfClass {
    String classid;
    String sectionid;
    String subjectid;
    String staffid;
    /**
     * The teacher's name.
     */
    String faculty;
    String subjectcode;
    String subject;

    /**
     * faculty comes fifth, right after staffid, and subject comes last, after subjectcode. All
     * seven are Strings, so a swapped pair still compiles and shows only in the stored values.
     */
    public AllSubjectTeacherOfClass(String classid, String sectionid, String subjectid, String staffid, String faculty,
                                    String subjectcode, String subject) {
        this.classid = classid;
        this.sectionid = sectionid;
        this.subjectid = subjectid;
        this.staffid = staffid;
        this.faculty = faculty;
        this.subjectcode = subjectcode;
        this.subject = subject;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getSubject() {
        return subject;
    }
}
