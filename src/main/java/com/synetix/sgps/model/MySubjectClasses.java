package com.synetix.sgps.model;

/**
 * One class-division row: a teacher's subject class, a class the teacher is in charge of, or a
 * class of the school. checked marks the rows picked in a multi-select list.
 */
public class MySubjectClasses {
    int id;
    String classid;
    String divisionid;
    String classname;
    String division;
    /**
     * The role label of a class teacher row ("Class Teacher" or "Buddy Teacher").
     */
    String subject;
    String subjectid;
    String staffid;
    boolean checked;

    public MySubjectClasses(String classid, String divisionid, String classname, String division, boolean checked) {
        this.classid = classid;
        this.divisionid = divisionid;
        this.classname = classname;
        this.division = division;
        this.checked = checked;
    }

    /**
     * Used for the classmast rows of a school. division stays null; the callers pass the school id
     * as subjectid.
     */
    public MySubjectClasses(int id, String classid, String divisionid, String classname, String subjectid) {
        this.id = id;
        this.classid = classid;
        this.divisionid = divisionid;
        this.classname = classname;
        this.subjectid = subjectid;
    }

    public MySubjectClasses(int id, String classid, String divisionid, String classname, String division,
                            String subject, String staffid) {
        this.id = id;
        this.classid = classid;
        this.divisionid = divisionid;
        this.classname = classname;
        this.division = division;
        this.subject = subject;
        this.staffid = staffid;
    }

    public String getClassid() {
        return classid;
    }

    public String getDivisionid() {
        return divisionid;
    }

    public String getClassname() {
        return classname;
    }

    public String getDivision() {
        return division;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
