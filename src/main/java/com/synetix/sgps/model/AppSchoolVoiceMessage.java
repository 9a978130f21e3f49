package com.synetix.sgps.model;

/**
 * One voice message: its id, date, sender id, status and the sender label shown in the list.
 */
public class AppSchoolVoiceMessage {
    long id;
    String msgdt;
    String msgfrom;
    String status;
    String fromname;

    public AppSchoolVoiceMessage(long id, String msgdt, String msgfrom, String status, String fromname) {
        this.id = id;
        this.msgdt = msgdt;
        this.msgfrom = msgfrom;
        this.status = status;
        this.fromname = fromname;
    }

    public long getId() {
        return id;
    }

    public String getMsgdt() {
        return msgdt;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public String getFromname() {
        return fromname;
    }
}
