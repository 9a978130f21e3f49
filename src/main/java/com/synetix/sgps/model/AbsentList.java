package com.synetix.sgps.model;

/**
 * One absent student of the day. The callers pass the academic year as contactno.
 */
public class AbsentList {
    int id;
    String admissionNo;
    String name;
    /**
     * "class-section".
     */
    String classname;
    String contactno;

    public AbsentList(int id, String admissionNo, String name, String classname, String contactno) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.name = name;
        this.classname = classname;
        this.contactno = contactno;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getName() {
        return name;
    }

    public String getClassname() {
        return classname;
    }

    public String getContactno() {
        return contactno;
    }
}
