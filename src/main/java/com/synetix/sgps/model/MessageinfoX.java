/*
 * Carries the same message fields as Messageinfo but with no table constants, and its constructors
 * fill different subsets. Any field a constructor skips stays null, or 0 for id.
 */
package com.synetix.sgps.model;

public class MessageinfoX {
    int id;
    String msgid, msgdt, stat, name, msgtx;

    /**
     * Leaves name and msgtx null, whereas Messageinfo's four-argument constructor does set msgtx.
     */
    public MessageinfoX(int id, String msgid, String msgdt, String stat) {
        this.id = id;
        this.msgid = msgid;
        this.msgdt = msgdt;
        this.stat = stat;
    }

    /**
     * Takes name before msgtx, unlike Messageinfo's six-argument constructor, which puts name
     * last, so converting between the two must map fields by name, not by position.
     */
    public MessageinfoX(int id, String msgid, String name, String msgtx, String msgdt, String stat) {
        this.id = id;
        this.msgid = msgid;
        this.name = name;
        this.msgtx = msgtx;
        this.msgdt = msgdt;
        this.stat = stat;
    }

    /**
     * Only stat is set; id stays 0 and the other strings stay null.
     */
    public MessageinfoX(String stat) {
        this.stat = stat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getMsgtx() {
        return msgtx;
    }

    public void setMsgtx(String msgtx) {
        this.msgtx = msgtx;
    }

    public String getMsgdt() {
        return msgdt;
    }

    public void setMsgdt(String msgdt) {
        this.msgdt = msgdt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
