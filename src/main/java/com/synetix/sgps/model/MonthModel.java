/*
 * Describes one month entry with an id, a month string, a display name and an int layout resource
 * id. Only mLayoutResId is private; the other fields are package-private.
 */
package com.synetix.sgps.model;

public class MonthModel {
    int id;
    String month, displayname;
    private int mLayoutResId;

    /**
     * Leaves id and mLayoutResId at 0 and both strings null.
     */
    public MonthModel() {
    }

    /**
     * The layoutResId argument is stored in mLayoutResId, which getmLayoutResId returns.
     */
    public MonthModel(int id, String month, String displayname, int layoutResId) {
        this.id = id;
        this.month = month;
        this.displayname = displayname;
        mLayoutResId = layoutResId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public int getmLayoutResId() {
        return mLayoutResId;
    }

    public void setmLayoutResId(int mLayoutResId) {
        this.mLayoutResId = mLayoutResId;
    }
}
