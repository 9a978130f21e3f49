/*
 * Groups one notification object with its list of detail objects under an int id. The public
 * fields are readable directly as well as through the matching accessors.
 */
package com.synetix.sgps.model;

import java.util.List;

public class CustomAppNotification {
    public int id;
    public AppNotifications appnotifications;
    /**
     * The list reference is stored as passed, so the caller and this object share one list. It is
     * null until set.
     */
    public List<AppNotificationDetails> appnotificationdetailsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AppNotifications getAppnotifications() {
        return appnotifications;
    }

    public void setAppnotifications(AppNotifications appnotifications) {
        this.appnotifications = appnotifications;
    }

    public List<AppNotificationDetails> getAppnotificationdetailsList() {
        return appnotificationdetailsList;
    }

    public void setAppnotificationdetailsList(List<AppNotificationDetails> appnotificationdetailsList) {
        this.appnotificationdetailsList = appnotificationdetailsList;
    }
}
