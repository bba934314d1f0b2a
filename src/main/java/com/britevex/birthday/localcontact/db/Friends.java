/*
 * Static helpers that write Facebook friend records into the shared "datatable" under MIME_TYPE,
 * with the constants mapping each field to a generic data column. The long add overload builds a
 * row from separate values and returns the new row id, or -1. update rewrites every column of the
 * row named by the friend's row id. clearNew resets the IS_NEW flag on all friend rows at once.
 * Booleans are stored as the strings "true" and "false".
 */
package com.britevex.birthday.localcontact.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.Friend;

public class Friends {
	public static final String MIME_TYPE = "com.britevex.friend.Facebook";
	public static final String UID = "data1";
	public static final String PROFILE_URL = "data2";
	public static final String SELECTED = "data3";
	public static final String BIRTHDAY = "data4";
	public static final String ACCOUNTS = "data5";
	public static final String IS_NEW = "data6";

    /**
     * A null database returns -1, the same value a failed insert returns, so callers cannot tell
     * the two apart.
     */
    public static long add(SQLiteDatabase db, long contactId, String uid, String profileURL, String birthday, String accounts, boolean isSelected, boolean isNew) {
        if (db==null) return -1;

	    long rowId = -1;
		ContentValues values = new ContentValues();
		values.put("mimetype", Friends.MIME_TYPE);
		values.put("contact_id_foreign_key", contactId);
		values.put(Friends.UID, uid);
		values.put(Friends.PROFILE_URL, profileURL);
		values.put(Friends.BIRTHDAY, birthday);
		values.put(Friends.ACCOUNTS, accounts);
		// Flags are stored as text, so readers must parse them back, for example with
		// Boolean.parseBoolean.
		values.put(Friends.SELECTED, Boolean.toString(isSelected));
		values.put(Friends.IS_NEW, Boolean.toString(isNew));

        try {
            rowId = db.insertOrThrow("datatable", null, values);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
		return rowId;
	}

    public static void add(SQLiteDatabase db, Friend friend) {
    }
	
	public static boolean update(SQLiteDatabase db, Friend friend) {
        if ((db==null)||(friend==null)) return false;

		boolean result = false;

		long rowId = friend.getRowId();
		// A row id that matches no row updates nothing, and false is returned.
		String where = "data_id="+rowId;
		
		ContentValues values = new ContentValues();
		// Every column is replaced, including mimetype and contact id, so all of the friend's
		// fields must hold current values before this call.
		values.put("mimetype", Friends.MIME_TYPE);
		values.put("contact_id_foreign_key", friend.getContactId());
		values.put(Friends.UID, friend.getUid());
		values.put(Friends.PROFILE_URL, friend.getProfileURL());
		values.put(Friends.BIRTHDAY, friend.getBirthday());
		values.put(Friends.ACCOUNTS, friend.getAccounts());
		values.put(Friends.SELECTED, Boolean.toString(friend.isSelected()));
		values.put(Friends.IS_NEW, Boolean.toString(friend.isNew()));
		try {
            int numRows = db.update("datatable", values, where, null);
            if (numRows>0) result = true;
         } catch (SQLException e) {
             LogEx.e(Friends.class, e);
        }
		
		return result;
	}

    public static boolean clearNew(SQLiteDatabase db) {
        if (db==null) return false;
        boolean result = false;

        // Only the mimetype is filtered, so every friend row of every contact has IS_NEW set to
        // "false".
        String whereClause = DB_Utils.isEqual("mimetype");

        ContentValues values = new ContentValues();
		values.put(Friends.IS_NEW, Boolean.toString(false));
        try {
             db.update("datatable", values, whereClause, new String[]{Friends.MIME_TYPE});
             // Set whenever update does not throw, even if zero rows matched.
             result = true;
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }

        return result;
    }
}
