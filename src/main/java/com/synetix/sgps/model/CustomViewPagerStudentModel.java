/*
 * Holds a student's ids, name and class together with an int layout resource id. Nothing beyond
 * storing and returning the values is done.
 */
package com.synetix.sgps.model;

public class CustomViewPagerStudentModel {
    private String stdid,admid,stdname,stdclass;
    /**
     * Only the five-argument constructor and setmLayoutResId set this. The empty constructor
     * leaves it at 0.
     */
    private int mLayoutResId;

    public CustomViewPagerStudentModel() {
    }

    /**
     * The parameter layoutResId is stored in mLayoutResId, whose accessors keep the m prefix in
     * their names.
     */
    public CustomViewPagerStudentModel(String stdid, String admid, String stdname,
                                       String stdclass,int layoutResId){

        this.stdid=stdid;
        this.admid=admid;
        this.stdname=stdname;
        this.mLayoutResId =layoutResId;
        this.stdclass=stdclass;
    }

    public String getStdid() {
        return stdid;
    }

    public void setStdid(String stdid) {
        this.stdid = stdid;
    }

    public String getAdmid() {
        return admid;
    }

    public void setAdmid(String admid) {
        this.admid = admid;
    }

    public String getStdname() {
        return stdname;
    }

    public void setStdname(String stdname) {
        this.stdname = stdname;
    }

    public int getmLayoutResId() {
        return mLayoutResId;
    }

    public String getStdclass() {
        return stdclass;
    }

    public void setStdclass(String stdclass) {
        this.stdclass = stdclass;
    }

    public void setmLayoutResId(int mLayoutResId) {
        this.mLayoutResId = mLayoutResId;
    }
}
