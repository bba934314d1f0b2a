/*
 * Stores notification records in the shared data table under their own mime type, with start, end,
 * lookup key, removed flag, request code and display fields in data1 to data13. Reads turn each
 * matching cursor row into a NotificationInfo. Writes use the object's toContentValues and store
 * the new row id back into it. Request codes name each record's system notification:
 * nextRequestCode picks a free one, and the removal methods cancel the notification by that code
 * while either deleting the row or marking it removed.
 */
package com.britevex.contacts2.storage.local.db;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.library.contactdata.R;

import java.util.ArrayList;

public class NotificationInfos {
    public static final String MIME_TYPE = "com.britevex.NotificationData"; // this is my own format!

    /**
     * A request code meaning none; markAsRemoved rejects it without touching the database.
     */
    public static final int UNDEFINED_REQUEST_ID = -1;
    public static final String BEGINS_AT = "data1";
    public static final String ENDS_AT = "data2";
    public static final String LOOKUP_KEY = "data3";
    /**
     * Holds the text "true" or "false"; getAllActive compares it against "false".
     */
    public static final String REMOVED = "data4";
    public static final String REQUEST_CODE = "data5";
    public static final String DISPLAY_NAME = "data6";
    public static final String DISPLAY_TEXT = "data7";
    public static final String TICKER_TEXT = "data8";
    public static final String DATE_OF_EVENT = "data9";
    public static final String TYPE_DESCRIPTION = "data10";
    public static final String TYPE = "data11";
    public static final String CALENDAR = "data12";
    public static final String AGE = "data13";

    /**
     * Loads every notification row and returns the first one whose lookup key and contact id both
     * match, or null. lookupKey must not be null, because equals is called on it.
     */
    public static NotificationInfo getExistingRequestCode(SQLiteDatabase db, String lookupKey, long contactId) {
        if (db == null) {
            return null;
        }

        ArrayList<NotificationInfo> currentInfos = getAll(db);
        for (NotificationInfo info : currentInfos) {
            boolean lookupKeyMatches = lookupKey.equals(info.getAndroidContactLookupKey());
            boolean contactIdMatches = contactId == info.getContactId();
            if (lookupKeyMatches && contactIdMatches) {
                return info;
            }
        }
        return null;
    }

    /**
     * Uses insert rather than insertOrThrow, so a failed insert returns -1 and that -1 is stored
     * as the row id.
     */
    public static long add(SQLiteDatabase db, NotificationInfo info) {
        ContentValues cv = info.toContentValues();
        long id = db.insert("datatable", null, cv);
        info.setRowId(id);
        return id;
    }

    /**
     * Lets the record remove its own data first, then deletes its row by row id. Returns true when
     * a row was deleted.
     */
    public static boolean remove(Context c, SQLiteDatabase db, NotificationInfo info) {
        info.removeData(c);

        String selection = DB_Utils.isEqual("data_id");
        int affectedRows = db.delete("datatable", selection, new String[]{String.valueOf(info.getRowId())});
        return (affectedRows != 0);
    }

    public static ArrayList<NotificationInfo> getAll(SQLiteDatabase db) {
        ArrayList<NotificationInfo> friends = new ArrayList<NotificationInfo>();

        String selection = DB_Utils.isEqual("mimetype");
        Cursor res = db.query("datatable", null, selection, new String[]{MIME_TYPE}, null, null, null);
        if (res != null) {
            while (res.moveToNext()) {
                NotificationInfo dbFriend = new NotificationInfo(res);
                friends.add(dbFriend);
            }
            res.close();
        }
        return friends;
    }

    /**
     * A null lookup key is treated as empty so the branches below can test its length.
     */
    public static ArrayList<NotificationInfo> getAll(SQLiteDatabase db, long contactId, String lookupKey) {
        if (lookupKey == null) {
            lookupKey = "";
        }

        ArrayList<NotificationInfo> friends = new ArrayList<NotificationInfo>();
        String selection;
        ArrayList<String> selectionArgs = new ArrayList<String>();

        selection = DB_Utils.isEqual("mimetype");
        selectionArgs.add(MIME_TYPE);

        // With both keys, a row matches if either the contact id or the lookup key matches. With
        // only a lookup key, that key alone is used. Otherwise the contact id is used, even when
        // it is -1.
        if (lookupKey.length() > 0 && contactId != -1) {
            selection = selection + " AND (" + DB_Utils.isEqual("contact_id_foreign_key");
            selectionArgs.add(String.valueOf(contactId));
            selection = selection + " OR " + DB_Utils.isEqual(LOOKUP_KEY) + ")";
            selectionArgs.add(lookupKey);
        } else if (lookupKey.length() > 0) {
            selection = selection + " AND " + DB_Utils.isEqual(LOOKUP_KEY);
            selectionArgs.add(lookupKey);
        } else {
            selection = selection + " AND " + DB_Utils.isEqual("contact_id_foreign_key");
            selectionArgs.add(String.valueOf(contactId));
        }

        // The list gained one value per added condition, in the same order as the conditions.
        String[] data = new String[selectionArgs.size()];
        data = selectionArgs.toArray(data);

        Cursor res = db.query("datatable", null, selection, data, null, null, null);
        if (res != null) {
            while (res.moveToNext()) {
                NotificationInfo dbFriend = new NotificationInfo(res);
                friends.add(dbFriend);
            }
            res.close();
        }
        return friends;
    }

    /**
     * Returns only rows whose removed flag is stored as "false".
     */
    public static ArrayList<NotificationInfo> getAllActive(SQLiteDatabase db) {
        ArrayList<NotificationInfo> friends = new ArrayList<NotificationInfo>();

        String selection = DB_Utils.isEqual("mimetype");
        selection = selection + " AND " + DB_Utils.isEqual(REMOVED);
        Cursor res = db.query("datatable", null, selection, new String[]{MIME_TYPE, Boolean.FALSE.toString()}, null, null, null);
        if (res != null) {
            while (res.moveToNext()) {
                NotificationInfo dbFriend = new NotificationInfo(res);
                friends.add(dbFriend);
            }
            res.close();
        }
        return friends;
    }

    public static boolean update(SQLiteDatabase db, NotificationInfo dbFriend) {
        if (db == null) {
            return false;
        }
        if (dbFriend == null) {
            return false;
        }
        String where = DB_Utils.isEqual("mimetype");
        where = where + " AND " + DB_Utils.isEqual("data_id");
        ContentValues cv = dbFriend.toContentValues();

        // Matches both mime type and row id, so a row id that belongs to another data type is not
        // overwritten.
        int affectedRows = db.update("datatable", cv, where, new String[]{MIME_TYPE, String.valueOf(dbFriend.getRowId())});
        return affectedRows > 0;
    }

    /**
     * Picks a request code not yet used by notification rows: one below the lowest if that is
     * still above 1, otherwise one above the highest. For codes 3 and 5 it returns 2; for 1, 2 and
     * 4 it returns 5; with no rows it returns 1. A null database or cursor throws instead.
     */
    public static int nextRequestCode(SQLiteDatabase database) {
        if (database == null) {
            throw new RuntimeException("Database shall not be null");
        }

        String selection = DB_Utils.isEqual("mimetype");
        String[] projection = new String[]{REQUEST_CODE};
        Cursor cursor = database.query("datatable", projection, selection, new String[]{MIME_TYPE}, null, null, null);
        if (cursor == null) {
            throw new RuntimeException("Cursor shall not be null");
        }
        int lowestRequestCode = Integer.MAX_VALUE;
        // Starting at 1 keeps the result at 2 or more when every stored code is 1 or less; a
        // single code of 1 gives 2.
        int highestRequestCode = 1;
        try {
            if (cursor.getCount() == 0) {
                return 1;
            }

            int columnIndex = cursor.getColumnIndex(REQUEST_CODE);
            while (cursor.moveToNext()) {
                int currentRequestCode = cursor.getInt(columnIndex);
                if (currentRequestCode < lowestRequestCode) {
                    lowestRequestCode = currentRequestCode;
                }
                if (currentRequestCode > highestRequestCode) {
                    highestRequestCode = currentRequestCode;
                }
            }
        } finally {
            // Closing in finally also releases the cursor on the early return for an empty table.
            cursor.close();
            cursor = null;
        }

        if (lowestRequestCode > 1) {
            return lowestRequestCode - 1;
        } else {
            return highestRequestCode + 1;
        }
    }

    /**
     * Deletes every expired record and cancels its system notification. The request code is read
     * before the record is removed. The rows are still deleted when no NotificationManager is
     * available.
     */
    public static void removeObsolete(Context c, SQLiteDatabase db, long currentTime) {
        if (c == null) {
            return;
        }
        if (db == null) {
            return;
        }

        int requestId;

        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        ArrayList<NotificationInfo> currentInfos = getAll(db);
        for (NotificationInfo info : currentInfos) {
            if (info.hasExpired(currentTime)) {
                requestId = info.getRequestCode();
                remove(c, db, info);
                if (mNotificationManager != null) {
                    mNotificationManager.cancel(requestId);
                }
            }
        }
    }

    public static boolean markAsRemoved(SQLiteDatabase db, int requestCode) {
        if (db == null) {
            return false;
        }
        if (requestCode == UNDEFINED_REQUEST_ID) {
            return false;
        }

        String where = DB_Utils.isEqual("mimetype");
        where = where + " AND " + DB_Utils.isEqual(NotificationInfos.REQUEST_CODE);

        ContentValues cv = new ContentValues();
        cv.put(REMOVED, Boolean.TRUE.toString());

        int affectedRows = db.update("datatable", cv, where, new String[]{MIME_TYPE, String.valueOf(requestCode)});
        // Request codes are expected to be unique among notification rows. A second matching row
        // raises a RuntimeException after the update call returns.
        if (affectedRows > 1) {
            throw new RuntimeException("More than one row was affected when updating the removal status for notifications");
        }
        return affectedRows > 0;
    }

    /**
     * Matches the same way as getAll with contact id and lookup key, then drops records flagged
     * removed in memory.
     */
    public static ArrayList<NotificationInfo> getAllActive(SQLiteDatabase db, long contactId, String lookupKey) {
        ArrayList<NotificationInfo> result = getAll(db, contactId, lookupKey);

        if (result.size() == 0) {
            return result;
        }

        ArrayList<NotificationInfo> active = new ArrayList<NotificationInfo>();
        for (NotificationInfo info : result) {
            if (!info.isRemoved()) {
                active.add(info);
            }
        }
        return active;
    }

    /**
     * For each record not yet removed, cancels its notification, marks the row removed and sets
     * the flag on the object, so a later pass skips it. Without a NotificationManager nothing
     * happens, not even the toast; with one, the toast shows even for an empty list.
     */
    public static void removeNotifications(Context context, SQLiteDatabase writeDB, ArrayList<NotificationInfo> notifications) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            for (NotificationInfo notification : notifications) {
                if (!notification.isRemoved()) {
                    mNotificationManager.cancel(notification.getRequestCode());
                    markAsRemoved(writeDB, notification.getRequestCode());
                    notification.setRemoved(true);
                }
            }
            Toast.makeText(context, context.getString(R.string.notification_overview_notifications_removed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks every notification row removed and cancels its notification, without deleting the
     * rows.
     */
    public static void removeAll(Context context, SQLiteDatabase database) {
        if (database != null) {
            ArrayList<NotificationInfo> notifications = getAll(database);
            removeNotifications(context, database, notifications);
        }
    }
}
