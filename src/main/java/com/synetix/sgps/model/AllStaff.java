package com.synetix.sgps.model;

/**
 * One staff member of the school list: id, first name and phone number. No constructor is called
 * yet (AllStaffListActivity is still a stand-in), so the fields stay unset until one is added.
 */
public class AllStaff {
    String staffid;
    String firstname;
    String phoneno;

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
