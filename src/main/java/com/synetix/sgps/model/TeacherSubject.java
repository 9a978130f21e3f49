package com.synetix.sgps.model;

/**
 * One teacher with a subject the teacher takes. No constructor is called yet
 * (TeacherSubjectListActivity is still a stand-in), so the fields stay unset until one is added.
 */
public class TeacherSubject {
    String staffid;
    String staffname;
    String subjectname;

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
