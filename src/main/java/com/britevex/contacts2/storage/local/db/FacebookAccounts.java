/*
 * Stores, reads, updates and deletes Facebook account rows in the shared "datatable". That table
 * keeps many kinds of data in generic columns, and each row is tagged by a mimetype. These rows
 * carry MIME_TYPE and use data1 to data4. Conversion between a row and a FacebookAccount goes
 * through the account's own toContentValues and cursor constructor, and deletion is handed to
 * DataTable. Each method returns -1, null or false when the database passed in is null.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.contacts2.data.local.FacebookAccount;

import java.util.ArrayList;

public class FacebookAccounts {
    /**
     * This differs from the friend mime type in Friends, so rows of both kinds can reuse the same
     * dataN columns without being mixed up.
     */
    public static final String MIME_TYPE = "com.britevex.friend.FacebookAccount"; // this is my own format! /standard: vnd.android.cursor.item/vnd.com.britevex.sometype
    public static final String UID = "data1";
    public static final String NAME = "data2";
    public static final String PROFILE_PICTURE_URL = "data3";
    public static final String PROFILE_PICTURE_NAME = "data4";

    /**
     * Inserts the account and writes the new row id back into it only on success. A failed insert
     * is logged and returns -1, and the account's row id is left as it was.
     */
    public static long add(SQLiteDatabase db, FacebookAccount account) {
        if (db == null) return -1;
        if (account == null) return -1;

        long id = -1;
        ContentValues cv = account.toContentValues();
        try {
            id = db.insertOrThrow("datatable", null, cv);
            account.setRowId(id);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return id;
    }

    public static FacebookAccount get(SQLiteDatabase db, String uid) {
        if (db == null) return null;
        if (uid == null) return null;

        FacebookAccount account = null;

        String selection = DB_Utils.isEqual("mimetype");
        selection = selection + " AND " + DB_Utils.isEqual(UID);
        // The arguments bind in order, mime type first and then the uid. Only the first matching
        // row becomes an account; with no match the result is null.
        Cursor cursor = db.query("datatable", null, selection, new String[]{MIME_TYPE, uid}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                account = new FacebookAccount(cursor);
            }
            cursor.close();
        }
        return account;
    }

    public static ArrayList<FacebookAccount> getAll(SQLiteDatabase db) {
        if (db == null) return new ArrayList<FacebookAccount>();

        ArrayList<FacebookAccount> accounts = new ArrayList<FacebookAccount>();

        String selection = DB_Utils.isEqual("mimetype");
        Cursor cursor = db.query("datatable", null, selection, new String[]{MIME_TYPE}, null, null, null);
        // A null cursor gives null, unlike the empty list returned for a null database, so callers
        // can see either.
        if (cursor == null) {
            return null;
        } else {
            while (cursor.moveToNext()) {
                FacebookAccount account = new FacebookAccount(cursor);
                accounts.add(account);
            }

            cursor.close();
        }

        return accounts;
    }

    public static boolean remove(SQLiteDatabase db, FacebookAccount account) {
        if (db == null) return false;
        if (account == null) return false;

        return DataTable.remove(db, account.getRowId());
    }

    public static boolean removeAll(SQLiteDatabase db) {
        if (db == null) return false;

        return DataTable.removeAll(db, MIME_TYPE);
    }

    public static boolean update(SQLiteDatabase db, FacebookAccount account) {
        if (db == null) return false;
        if (account == null) return false;

        ContentValues cv = account.toContentValues();
        // Matches by row id alone, so the account must have been added or loaded first. The result
        // is true when at least one row changed.
        String where = "data_id=" + account.getRowId();

        int numRows = 0;
        try {
            numRows = db.update("datatable", cv, where, null);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return numRows > 0;
    }
}
