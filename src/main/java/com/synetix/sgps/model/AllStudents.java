package com.synetix.sgps.model;

/**
 * One student of the school list: id, name, class, section and admission number. It has the same
 * shape as AddMarkStudent's first constructor. No constructor is called yet (AllStudentsListActivity
 * is still a stand-in), so the fields stay unset until one is added.
 */
public class AllStudents {
    int id;
    String name;
    String admissiontoclass;
    String sectionid;
    String admissionNo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdmissiontoclass() {
        return admissiontoclass;
    }

    public String getSectionid() {
        return sectionid;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }
}
