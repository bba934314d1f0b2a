/*
 * Marks Facebook friend rows in datatable as selected or not by writing "true" or "false" into
 * their data3 column, either for one friend by its row id or for all such rows at once.
 */
package com.britevex.birthday.localcontact.query;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.data.Friend;

public class FriendSelection {

    public static boolean setSelected(SQLiteDatabase database, Friend friend, boolean selected) {
        boolean updated = false;
        if (database == null) return updated;
        if (friend == null) return updated;

        String filter = "mimetype='com.britevex.friend.Facebook' ";
        filter += " AND data_id=" + friend.getRowId();

        ContentValues val = new ContentValues();
        // Stored as the text "true" or "false", not as a number.
        val.put("data3", Boolean.toString(selected));

        if (database.update("datatable", val, filter, null) > 0) updated = true;

        // The Friend object is changed only when a row was updated, so it stays in step with the
        // database.
        if (updated) {
            friend.setSelected(selected);
        }
        return updated;
    }

    public static void selectAll(SQLiteDatabase database) {
        if (database == null) return;

        String filter = "mimetype='com.britevex.friend.Facebook' ";
        ContentValues val = new ContentValues();
        val.put("data3", Boolean.toString(true));

        // Every Facebook friend row is changed whatever its current value; rows of other mimetypes
        // are untouched.
        database.update("datatable", val, filter, null);
    }

    public static void selectNone(SQLiteDatabase database) {
        if (database == null) return;

        String filter = "mimetype='com.britevex.friend.Facebook' ";
        ContentValues val = new ContentValues();
        val.put("data3", Boolean.toString(false));

        database.update("datatable", val, filter, null);
    }
}
