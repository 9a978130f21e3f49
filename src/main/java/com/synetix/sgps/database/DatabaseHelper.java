/*
 * Stores messages in a local SQLite table named message and reads them back. SQLiteOpenHelper
 * calls onCreate on first open and onUpgrade when DATABASE_VERSION rises. The other methods insert
 * a row, fetch one row or all rows, check for a given status, set a message's status to "O", or
 * delete by msgid. msgid is plain TEXT with no unique constraint, so a msgid can match more than
 * one row.
 */
package com.synetix.sgps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synetix.sgps.model.Messageinfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "message_db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create message table
        db.execSQL("CREATE TABLE " + "message" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgid" + " TEXT,"
                + "name" + " TEXT,"
                + "msgtx" + " TEXT,"
                + "msgdt" + " TEXT,"
                + "stat" + " TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the whole table and recreates it, so every stored message is lost when the version
        // changes.
        db.execSQL("DROP TABLE IF EXISTS message");

        // Create tables again
        onCreate(db);
    }

    /*
     * Creating a message
     */
    public long insertMsg(String msgid, String name, String msgtx, String msgdt,String stat) {

        // Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // id is left out, so SQLite assigns the next AUTOINCREMENT value.
        values.put("msgid", msgid);
        values.put("name", name);
        values.put("msgtx", msgtx);
        values.put("msgdt", msgdt);
        values.put("stat", stat);

        // insert row
        long id = db.insert("message", null, values);
        // close db connection
        db.close();

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return id;
    }

    /*
     * get single msg by msgid
     */
    public Messageinfo getMessage(String msgid) {

        SQLiteDatabase db = this.getReadableDatabase();

        // Selects rows whose msgid equals the argument, bound through ? rather than pasted into
        // the SQL.
        Cursor cursor = db.query("message", new String[]{"id",
                        "msgid", "name", "msgtx", "msgdt", "stat"}, "msgid" + "=?",
                new String[]{msgid}, null, null, null, null);
        Messageinfo messageinfo;
        // Only the first matching row is read; if several rows share the msgid, the rest are
        // ignored.
        if (cursor != null && cursor.moveToFirst()) {
            messageinfo = new Messageinfo(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("msgid")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("msgtx")),
                    cursor.getString(cursor.getColumnIndex("msgdt")),
                    cursor.getString(cursor.getColumnIndex("stat")));
            cursor.close();
        }
        else
        {
            if (cursor != null) {
                cursor.close();
            }
            // When no row matches, the result is a Messageinfo built from "NO DATA" rather than
            // null, so callers always get an object back.
            messageinfo = new Messageinfo("NO DATA");
        }

        return messageinfo;
    }

    /*
     * check whether any message has the given status
     */
    public String getNewMessage(String stat) {
        // This value is returned unchanged when no row has the given stat.
        String newstat="NONEWMSG";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query("message", new String[]{"id",
                        "msgid", "name", "msgtx", "msgdt", "stat"}, "stat" + "=?",
                new String[]{stat}, null, null, null, null);

        int count = 0;
        // moveToFirst is false for an empty result, which sends control to the else branch.
        boolean hasData = c.moveToFirst();
        if (hasData)
        {
            // Walks every matching row to count them; for example, three rows with the given stat
            // give a count of 3 and the result "NEWMSG".
            do {
                count++;
            } while (c.moveToNext());
            c.close();
            if(count>0)
            {
                System.out.println("NEW MESSAGE EXIST : "+count);
                newstat="NEWMSG";
            }else{
                System.out.println("NEW MESSAGE EXIST :  0");
            }
        }
        else
        {
            c.close();
            System.out.println("NEW MESSAGE EXIST :  0");
        }

        return newstat;
    }

    /*
     * get msg list by Descending order
     */
    public List<Messageinfo> getAllmessage() {
        List<Messageinfo> messageList = new ArrayList<Messageinfo>();
        Messageinfo messageinfo;
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the newest rows first: ids 1, 2 and 3 come back in the order 3, 2, 1, since
        // AUTOINCREMENT ids grow with each insert.
        String selectQuery = "SELECT  * FROM message ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                messageinfo = new Messageinfo();
                messageinfo.setId(c.getInt(c.getColumnIndex("id")));
                messageinfo.setMsgid((c.getString(c.getColumnIndex("msgid"))));
                messageinfo.setName((c.getString(c.getColumnIndex("name"))));
                messageinfo.setMsgtx((c.getString(c.getColumnIndex("msgtx"))));
                messageinfo.setMsgdt((c.getString(c.getColumnIndex("msgdt"))));
                messageinfo.setStat((c.getString(c.getColumnIndex("stat"))));
                // adding to list
                messageList.add(messageinfo);
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return messageList;
    }

    /*
     * Updating a message
     */
    public String updateMessage(String msgid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only stat changes, to "O", and every row with this msgid is updated.
        values.put("stat", "O");

        // updating row
        int data = db.update("message", values, "msgid = ?",
                new String[]{msgid});
        // update returns the number of rows changed, so 0 means no row had this msgid.
        if (data > 0) {
            return "updated";
        } else {
            return "notupdated";
        }
    }


    /*
     * delete a message
     */
    public void deleteMessage(String msgid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this msgid.
        db.delete("message", "msgid = ?", new String[]{msgid});
        db.close();
    }
}
