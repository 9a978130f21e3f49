package com.synetix.sgps.model;

/**
 * One class-section a notification is sent to, posted by Gson inside CustomAppNotification. The
 * field names are the JSON names; nothing reads them back here.
 */
public class AppNotificationDetails {
    String classid;
    /**
     * The section id.
     */
    String divisionid;
    String schoolid;
    String year;

    public AppNotificationDetails(String classid, String divisionid, String schoolid, String year) {
        this.classid = classid;
        this.divisionid = divisionid;
        this.schoolid = schoolid;
        this.year = year;
    }
}
