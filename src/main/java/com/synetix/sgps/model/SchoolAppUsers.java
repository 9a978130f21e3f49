package com.synetix.sgps.model;

/**
 * The app-usage record of one user, posted by Gson to saveappusers. The field names are the JSON
 * names. Login sends loggedin "Y" and active "Y", logout "N" and "N", exit "N" and "Y".
 */
public class SchoolAppUsers {
    /**
     * 0 for a new record, otherwise the id of the record to update.
     */
    int id;
    String loggedin;
    String active;
    String schoolid;
    String userid;
    /**
     * The app's versionName.
     */
    String version;

    public SchoolAppUsers(String loggedin, String active, String schoolid, String userid, String version) {
        this.loggedin = loggedin;
        this.active = active;
        this.schoolid = schoolid;
        this.userid = userid;
        this.version = version;
    }

    public SchoolAppUsers(int id, String loggedin, String active, String schoolid, String userid, String version) {
        this.id = id;
        this.loggedin = loggedin;
        this.active = active;
        this.schoolid = schoolid;
        this.userid = userid;
        this.version = version;
    }
}
