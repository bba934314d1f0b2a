/*
 * Writes friend rows into the shared data table under the Friends mime type. Uid, profile URL,
 * selection, birthday, accounts and two status flags go into data1 to data7, and each row is tied
 * to its contact through contact_id_foreign_key. Booleans are stored as the strings "true" or
 * "false", which FriendSelection also writes.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.contacts2.data.local.Friend;

public class Friends {
    public static final String MIME_TYPE = "com.britevex.friend.Facebook"; // this is my own format! /standard: vnd.android.cursor.item/vnd.com.britevex.sometype
    public static final String UID = "data1";
    public static final String PROFILE_URL = "data2";
    public static final String SELECTED = "data3";
    public static final String BIRTHDAY = "data4";
    public static final String ACCOUNTS = "data5";
    public static final String IS_NEW = "data6";
    public static final String CHANGED_LOCALLY = "data7";

    /**
     * Returns the new row id, or -1 after logging a failed insert. A new row always starts as not
     * changed locally.
     */
    public static long add(SQLiteDatabase db, long contactId, String uid, String profileURL, String birthday, String accounts, boolean isSelected, boolean isNew) {
        if (db == null) return -1;

        ContentValues cv = new ContentValues();
        cv.put("mimetype", MIME_TYPE);
        cv.put("contact_id_foreign_key", contactId);
        cv.put(UID, uid);
        cv.put(PROFILE_URL, profileURL);
        cv.put(BIRTHDAY, birthday);
        cv.put(ACCOUNTS, accounts);
        cv.put(SELECTED, Boolean.toString(isSelected));
        cv.put(IS_NEW, Boolean.toString(isNew));
        cv.put(CHANGED_LOCALLY, Boolean.toString(false));

        long id = -1;
        try {
            id = db.insertOrThrow("datatable", null, cv);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return id;
    }

    public static boolean update(SQLiteDatabase db, Friend friend) {
        if (db == null) return false;
        if (friend == null) return false;

        // Matches by row id only and rewrites every column from the Friend object, the mime type
        // included.
        String where = "data_id=" + friend.getRowId();

        ContentValues cv = new ContentValues();
        cv.put("mimetype", MIME_TYPE);
        cv.put("contact_id_foreign_key", friend.getContactId());
        cv.put(UID, friend.getUid());
        cv.put(PROFILE_URL, friend.getProfileURL());
        cv.put(BIRTHDAY, friend.getBirthday());
        cv.put(ACCOUNTS, friend.getAccounts());
        cv.put(SELECTED, Boolean.toString(friend.isSelected()));
        cv.put(IS_NEW, Boolean.toString(friend.isNew()));
        cv.put(CHANGED_LOCALLY, Boolean.toString(friend.isChangedLocally()));

        int numRows = 0;
        try {
            numRows = db.update("datatable", cv, where, null);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return numRows > 0;
    }

    /**
     * Resets the new flag on all friend rows. It returns true whenever the update threw no
     * exception, even if no row matched.
     */
    public static boolean clearNew(SQLiteDatabase db) {
        if (db == null) return false;

        boolean result = false;
        String where = DB_Utils.isEqual("mimetype");
        ContentValues cv = new ContentValues();
        cv.put(IS_NEW, Boolean.toString(false));
        try {
            db.update("datatable", cv, where, new String[]{MIME_TYPE});
            result = true;
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return result;
    }
}
