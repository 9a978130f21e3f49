package com.synetix.sgps.model;

/**
 * One staff member of the school list: id, first name and phone number.
 */
public class AllStaff {
    String staffid;
    String firstname;
    String phoneno;

    public AllStaff(String staffid, String firstname, String phoneno) {
        this.staffid = staffid;
        this.firstname = firstname;
        this.phoneno = phoneno;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getPhoneno() {
        return phoneno;
    }
}
