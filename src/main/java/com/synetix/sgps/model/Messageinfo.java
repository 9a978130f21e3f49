/*
 * Pairs a message record with the SQL schema text for its storage table. The column-name constants
 * feed the CREATE_TABLE string when the class initializes, so renaming one changes both the schema
 * and any query built from the same constant. Four constructors fill different subsets of the
 * fields, and any field a constructor skips stays null, or 0 for id.
 */
package com.synetix.sgps.model;

public class Messageinfo {

    /**
     * Both the table name and CREATE_TABLE are built from this value.
     */
    public static final String TABLE_NAME = "message";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MSGID = "msgid";
    public static final String COLUMN_MSGTX = "msgtx";
    public static final String COLUMN_MSGDT = "msgdt";
    public static final String COLUMN_STAT = "stat";
    /**
     * In CREATE_TABLE the columns run id, msgid, name, msgtx, msgdt, stat, which is not the
     * parameter order of the six-argument constructor, where name comes last.
     */
    public static final String COLUMN_NAME = "name";

    /**
     * The id column is declared INTEGER PRIMARY KEY AUTOINCREMENT, so on insert the database
     * assigns the value and 0 is left here until it is read back.
     */
    private int id;
    private String msgid, name;
    private String msgtx, msgdt, stat;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_MSGID + " TEXT,"
                    + COLUMN_NAME + " TEXT,"
                    + COLUMN_MSGTX + " TEXT,"
                    + COLUMN_MSGDT + " TEXT,"
                    + COLUMN_STAT + " TEXT"
                    + ")";

    /**
     * Leaves every field null and id at 0, for callers that then fill the record through its
     * setters.
     */
    public Messageinfo() {}

    /**
     * Leaves id 0 and name null.
     */
    public Messageinfo(String msgid, String msgtx, String msgdt, String stat) {
        this.msgid = msgid;
        this.msgtx = msgtx;
        this.msgdt = msgdt;
        this.stat = stat;
    }

    /**
     * Parameter order is id, msgid, msgtx, msgdt, stat, name; since the last five are Strings,
     * misplaced arguments compile without warning.
     */
    public Messageinfo(int id, String msgid, String msgtx, String msgdt, String stat,String name) {
        this.msgid = msgid;
        this.msgtx = msgtx;
        this.msgdt = msgdt;
        this.stat = stat;
        this.name=name;
        this.id = id;
    }

    /**
     * Only stat is set; every other field stays null and id stays 0.
     */
    public Messageinfo(String stat) {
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
