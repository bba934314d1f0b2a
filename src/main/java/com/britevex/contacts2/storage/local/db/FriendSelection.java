/*
 * Sets the selected flag of friend rows in the shared data table, either for one friend by row id
 * or for every friend row at once. The flag is stored as the text "true" or "false", the same form
 * Friends writes.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.data.local.Friend;

public class FriendSelection {
    /**
     * Updates the row that matches both the friend mime type and the friend's row id. The flag is
     * copied into the Friend object only when a row actually changed.
     */
    public static boolean setSelected(SQLiteDatabase db, Friend friend, boolean isSelected) {
        if (db == null) return false;
        if (friend == null) return false;

        boolean result = false;
        String where = "mimetype=? ";
        where = where + " AND data_id=?";

        ContentValues cv = new ContentValues();
        cv.put(Friends.SELECTED, Boolean.toString(isSelected));

        int numRows = db.update("datatable", cv, where, new String[]{Friends.MIME_TYPE, Long.toString(friend.getRowId())});
        if (numRows > 0) {
            result = true;
        }

        if (result) {
            friend.setSelected(isSelected);
        }

        return result;
    }

    /**
     * Changes every friend row but no Friend object already in memory, so loaded objects keep
     * their old flag.
     */
    public static void selectAll(SQLiteDatabase db) {
        if (db == null) return;

        String where = "mimetype='" + Friends.MIME_TYPE + "' ";

        ContentValues cv = new ContentValues();
        cv.put(Friends.SELECTED, Boolean.toString(true));

        db.update("datatable", cv, where, null);
    }

    public static void selectNone(SQLiteDatabase db) {
        if (db == null) return;

        String where = "mimetype='" + Friends.MIME_TYPE + "' ";

        ContentValues cv = new ContentValues();
        cv.put(Friends.SELECTED, Boolean.toString(false));

        db.update("datatable", cv, where, null);
    }
}
