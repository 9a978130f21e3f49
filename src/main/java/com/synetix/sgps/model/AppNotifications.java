package com.synetix.sgps.model;

/**
 * A notification the principal sends, posted by Gson inside CustomAppNotification to
 * appnotificationdetailssave. The field names are the JSON names; nothing reads them back here.
 */
public class AppNotifications {
    String schoolid;
    String message;
    /**
     * User id of the sender.
     */
    String enteredby;
    String year;
    String active;

    public AppNotifications(String schoolid, String message, String enteredby, String year, String active) {
        this.schoolid = schoolid;
        this.message = message;
        this.enteredby = enteredby;
        this.year = year;
        this.active = active;
    }
}
