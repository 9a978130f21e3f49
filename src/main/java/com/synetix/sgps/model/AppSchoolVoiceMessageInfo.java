/*
 * Mutable record tying a voice message id to a student admission, class, division, school,
 * recipient and status, plus a numeric row id. The empty constructor leaves every string null and
 * id at 0. The full constructor fills every field in one call. The accessors only get and set, so
 * no value is checked, trimmed or converted.
 */
package com.synetix.sgps.model;

public class AppSchoolVoiceMessageInfo {

    private long id;
    /**
     * Every identifier except id is kept as a string, so instances are compared with equals rather
     * than numerically. Callers must handle the nulls left by the empty constructor.
     */
    private String admissionid,status,vmessageid,classid,divisionid,schoolid,msgto;

    /**
     * Leaves every field at its default, so the object is usable only after the setters fill it.
     */
    public AppSchoolVoiceMessageInfo() { }

    public AppSchoolVoiceMessageInfo(long id, String admissionid, String status, String vmessageid,
                                     String classid, String divisionid, String schoolid, String msgto) {
        this.id = id;
        this.admissionid = admissionid;
        this.status = status;
        this.vmessageid = vmessageid;
        this.classid = classid;
        this.divisionid = divisionid;
        this.schoolid = schoolid;
        this.msgto = msgto;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAdmissionid() {
        return admissionid;
    }

    public void setAdmissionid(String admissionid) {
        this.admissionid = admissionid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVmessageid() {
        return vmessageid;
    }

    public void setVmessageid(String vmessageid) {
        this.vmessageid = vmessageid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getDivisionid() {
        return divisionid;
    }

    public void setDivisionid(String divisionid) {
        this.divisionid = divisionid;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getMsgto() {
        return msgto;
    }

    public void setMsgto(String msgto) {
        this.msgto = msgto;
    }
}
