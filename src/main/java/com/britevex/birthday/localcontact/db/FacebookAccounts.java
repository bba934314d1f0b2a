/*
 * Static helpers that store FacebookAccount objects as rows of the shared "datatable", told apart
 * from other rows by MIME_TYPE. The constants name the generic data column that holds each field.
 * add inserts a row and writes the new row id back into the account, and update and remove later
 * use that id to address the row. get and getAll select by mimetype (and by uid for get) and build
 * accounts from cursor rows. SQL errors are logged, not thrown, and are reported as -1 or false.
 */
package com.britevex.birthday.localcontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.FacebookAccount;

import java.util.ArrayList;

public class FacebookAccounts {
    public static final String MIME_TYPE = "com.britevex.friend.FacebookAccount";
    public static final String UID = "data1";
    public static final String NAME = "data2";
    public static final String PROFILE_PICTURE_URL = "data3";
    public static final String PROFILE_PICTURE_NAME = "data4";

    public static long add(SQLiteDatabase db, FacebookAccount account) {
        if ((db==null) || (account==null)) return -1;

        long rowId = -1;

        ContentValues values = account.toContentValues();
        try {
            // insertOrThrow raises SQLException on failure; the catch below then leaves rowId at
            // -1 and skips setRowId.
            rowId = db.insertOrThrow("datatable", null, values);
            account.setRowId(rowId);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return rowId;
    }

    public static FacebookAccount get(SQLiteDatabase db, String uid) {
        if ((db==null) || (uid==null)) return null;

        FacebookAccount account = null;

        String whereClause = DB_Utils.isEqual("mimetype");
        whereClause += " AND ";
        // The selection arguments passed to the query follow the same order as these conditions:
        // mimetype first, then uid.
        whereClause += DB_Utils.isEqual(FacebookAccounts.UID);

        Cursor c = db.query(
                "datatable",
                null,
                whereClause,
                new String[]{FacebookAccounts.MIME_TYPE, uid},
                null,
                null,
                null
        );
        if (c!=null) {

            // Only the first matching row is read; if several rows share a uid, the rest are
            // ignored.
            if (c.moveToNext()) {
                account = new FacebookAccount(c);
            }
            c.close();
        }

        return account;
    }

    /**
     * A null database yields an empty list, but a null cursor yields null, so callers must handle
     * both results.
     */
    public static ArrayList<FacebookAccount> getAll(SQLiteDatabase db) {
        ArrayList<FacebookAccount> result = new ArrayList<FacebookAccount>();

        if (db!=null) {
            String whereClause = DB_Utils.isEqual("mimetype");

            Cursor c = db.query("datatable", null, whereClause, new String[]{FacebookAccounts.MIME_TYPE}, null, null, null);
            if (c!=null) {

                while (c.moveToNext()) {
                    FacebookAccount account = new FacebookAccount(c);
                    result.add(account);
                }
                c.close();
            }
            else return null;
        }

        return result;
    }

    public static boolean remove(SQLiteDatabase db, FacebookAccount account) {
        if ((db==null) || (account==null)) return false;

        // Deletes by row id, so the account must carry the id assigned by add or read from the
        // database.
        return DataTable.remove(db, account.getRowId());
    }

    public static boolean removeAll(SQLiteDatabase db) {
        if (db==null) return false;
        return DataTable.removeAll(db, FacebookAccounts.MIME_TYPE);
    }

    public static boolean update(SQLiteDatabase db, FacebookAccount account) {
        if ((db==null) || (account==null)) return false;

        boolean result = false;


        long rowId = account.getRowId();
        // The row id goes straight into the where clause; an id that matches no row gives numRows
        // 0, so false is returned.
        String where = "data_id="+rowId;

        ContentValues values = account.toContentValues();
        try {
            int numRows = db.update("datatable", values, where, null);
            if (numRows>0) result = true;
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return result;
    }
}
