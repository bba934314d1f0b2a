/*
 * Static helpers that keep notification records as rows of the shared "datatable" under MIME_TYPE.
 * Each record carries a request code that also identifies its posted Android notification.
 * nextRequestCode picks a code for a new record, add stores it, and the getAll variants read
 * records by mimetype, by contact id or lookup key, or by removal flag. removeNotifications
 * cancels system notifications and, through markAsRemoved, flags their rows as removed while
 * keeping them. removeObsolete cancels expired ones and deletes their rows through remove.
 */
package com.britevex.birthday.localcontact.db;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.data.NotificationInfo;

import java.util.ArrayList;

public class NotificationInfos {
    public static final String MIME_TYPE = "com.britevex.NotificationData";
    public static final String BEGINS_AT = "data1";
    public static final String ENDS_AT = "data2";
    public static final String LOOKUP_KEY = "data3";
    public static final String REMOVED = "data4";
    public static final String REQUEST_CODE = "data5";
    public static final String DISPLAY_NAME = "data6";
    public static final String DISPLAY_TEXT = "data7";
    public static final String TICKER_TEXT = "data8";
    public static final String DATE_OF_EVENT = "data9";
    public static final String TYPE_DESCRIPTION = "data10";
    public static final String TYPE = "data11";
    public static final String CALENDAR = "data12";

    public static final int UNDEFINED_REQUEST_ID = -1;

    /**
     * Loads every notification row and returns the first whose lookup key and local contact id
     * both match, or null. lookupKey must not be null, because equals is called on it.
     */
    public static NotificationInfo getExistingRequestCode(SQLiteDatabase db, String lookupKey, long localContactId) {
        if (db!=null) {
            NotificationInfo info = null;
            ArrayList<NotificationInfo> notifications = getAll(db);
            for (NotificationInfo notification:notifications) {
                boolean lookupKeyMatches = lookupKey.equals(notification.getAndroidContactLookupKey());
                boolean contactIdMatches = localContactId==notification.getContactId();
                if (lookupKeyMatches && contactIdMatches) return notification;
            }
            return info;
        }
        else return null;
    }

    /**
     * Reads every stored request code. For codes {3, 5} it returns 2, the free code below the
     * lowest; for codes {1, 4} it returns 5.
     */
    public static int nextRequestCode(SQLiteDatabase db) {
        if (db==null) throw new RuntimeException("Database shall not be null");

        String selection = DB_Utils.isEqual("mimetype");
        // highest starts at 1, so when the highest-plus-one branch is taken the result is at least
        // 2.
        int lowest = Integer.MAX_VALUE;
        int highest = 1;
        Cursor c = db.query("datatable", null, selection, new String[]{MIME_TYPE}, null, null, null);
        if (c == null) throw new RuntimeException("Cursor shall not be null");

        // No notification rows at all gives code 1.
        if (c.getCount()==0) {
            c.close();
            return 1;
        }

        int idIndex = c.getColumnIndex(REQUEST_CODE);

        while (c.moveToNext()) {
            int id = c.getInt(idIndex);
            if (id<lowest) lowest = id;
            if (id>highest) highest = id;
        }
        c.close();

        // Prefer a free code below the lowest one in use, otherwise take the next one above the highest
        if (lowest>1) return lowest-1;

        // Reached when the lowest code is 1 or less. Gaps are not reused: codes {1, 4} give 5, not
        // 2.
        return highest+1;
    }

    /**
     * db and info must not be null. SQLiteDatabase.insert returns -1 on failure, and that -1 is
     * stored as the info's row id.
     */
    public static long add(SQLiteDatabase db, NotificationInfo info) {
        ContentValues cv = info.toContentValues();
        long rowId = db.insert("datatable", null, cv);
        info.setRowId(rowId);
        return rowId;
    }

    public static boolean remove (Context context, SQLiteDatabase db, NotificationInfo info) {
        // The info's own removeData runs before the row is deleted, whatever the outcome of the
        // delete.
        info.removeData(context);

        String whereClause = DB_Utils.isEqual("data_id");
        int affectedRows = db.delete("datatable", whereClause, new String[]{String.valueOf(info.getRowId())});
        // true when at least one row was deleted.
        return affectedRows!=0;

    }

    /**
     * db must not be null; a null cursor gives an empty list.
     */
    public static ArrayList<NotificationInfo> getAll(SQLiteDatabase db) {
        ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
        String selection = DB_Utils.isEqual("mimetype");
        Cursor c = db.query("datatable", null, selection, new String[]{MIME_TYPE}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                NotificationInfo info = new NotificationInfo(c);
                notifications.add(info);
            }
            c.close();
        }
        else return notifications;

        return notifications;
    }

    /**
     * Builds the filter from the inputs. With id 7 and a non-empty key, the arguments are
     * MIME_TYPE, "7" and the key, and a row matches on either the contact id or the lookup key.
     * With only a key, it matches the key. Otherwise it matches the contact id alone.
     */
    public static ArrayList<NotificationInfo> getAll(SQLiteDatabase db, long id, String lookupKey) {
        // A null key is treated as empty, so filtering falls to the contact id.
        if (lookupKey==null) lookupKey = "";
        ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
        ArrayList<String> selectionArgs = new ArrayList<String>();

        String selection = DB_Utils.isEqual("mimetype");
        selectionArgs.add(MIME_TYPE);

        if ((lookupKey.length()>0) && (id!=-1)) {
            selection += " AND (" + DB_Utils.isEqual("contact_id_foreign_key");
            selectionArgs.add(String.valueOf(id));

            selection += " OR " + DB_Utils.isEqual(NotificationInfos.LOOKUP_KEY) + ")";
            selectionArgs.add(lookupKey);
        }
        else if (lookupKey.length()>0) {
            selection += " AND " + DB_Utils.isEqual(NotificationInfos.LOOKUP_KEY);
            selectionArgs.add(lookupKey);
        }
        else {
            // Also taken when id is -1 and the key is empty, which then matches only rows that
            // stored -1 as their contact id.
            selection += " AND " + DB_Utils.isEqual("contact_id_foreign_key");
            selectionArgs.add(String.valueOf(id));
        }
        
        // The arguments were added in the same order as their conditions, so each one fills the
        // right placeholder.
        String[] selArray = selectionArgs.toArray(new String[selectionArgs.size()]);
        
        Cursor c = db.query("datatable", null, selection, selArray, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                NotificationInfo info = new NotificationInfo(c);
                notifications.add(info);
            }
            c.close();
        }
        else return notifications;

        return notifications;
    }

    public static ArrayList<NotificationInfo> getAllActive(SQLiteDatabase db) {
        ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
        String selection = DB_Utils.isEqual("mimetype");
        selection += " AND "+DB_Utils.isEqual(NotificationInfos.REMOVED);

        
        // REMOVED is compared with the string "false", so a row holding any other text there is
        // treated as not active.
        Cursor c = db.query("datatable", null, selection, new String[]{MIME_TYPE, Boolean.FALSE.toString()}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                NotificationInfo info = new NotificationInfo(c);
                notifications.add(info);
            }
            c.close();
        }
        else return notifications;

        return notifications;
    }

    /**
     * Matching on both mimetype and row id keeps a row of another type from being overwritten when
     * it shares the id.
     */
    public static boolean update(SQLiteDatabase db, NotificationInfo info) {
        if ((db==null) || (info==null)) return false;
                
        String where = DB_Utils.isEqual("mimetype");
        where += " AND " + DB_Utils.isEqual("data_id");

        boolean result = true;

        ContentValues values = info.toContentValues();

        int affectedRows = db.update("datatable", values, where, new String[] {MIME_TYPE, String.valueOf(info.getRowId())});

        // A row id that matches no notification row gives false.
        if (affectedRows<=0) result = false;
        return result;
    }

    /**
     * Checks every notification row with NotificationInfo.hasExpired against the given time.
     */
    public static void removeObsolete(Context context, SQLiteDatabase db, long timeInMillis) {
        if ((context==null) || (db==null)) return;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        ArrayList<NotificationInfo> notifications = getAll(db);
        for (NotificationInfo i:notifications) {
            if (i.hasExpired(timeInMillis)) {
                // The request code is read before the row is deleted, so the matching system
                // notification can still be cancelled.
                int requestId = i.getRequestCode();
                NotificationInfos.remove(context, db, i);
                // The row is deleted even when no NotificationManager is available; only the
                // cancel is skipped.
                if (mNotificationManager!=null) mNotificationManager.cancel(requestId);
            }
        }
    }

    public static boolean markAsRemoved(SQLiteDatabase db, int requestCode) {
        boolean result;
        // A null database or UNDEFINED_REQUEST_ID gives false without touching the table.
        if ((db != null) && (requestCode != NotificationInfos.UNDEFINED_REQUEST_ID)) {

            String where = DB_Utils.isEqual("mimetype");
            where += " AND " + DB_Utils.isEqual(NotificationInfos.REQUEST_CODE);

            ContentValues values = new ContentValues();
            values.put(NotificationInfos.REMOVED, Boolean.TRUE.toString());

            int affectedRows = db.update("datatable", values, where, new String[]{NotificationInfos.MIME_TYPE, String.valueOf(requestCode)});

            // Request codes are expected to be unique among notification rows. This exception
            // comes after db.update has already run.
            if (affectedRows > 1)
                throw new RuntimeException("More than one row was affected when updating the removal status for notifications");
            result = affectedRows > 0;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Removed entries are filtered in memory by isRemoved, not in SQL; an empty result is returned
     * as is.
     */
    public static ArrayList<NotificationInfo> getAllActive(SQLiteDatabase db, long localContactId, String lookupKey) {
        ArrayList<NotificationInfo> notifications = getAll(db, localContactId, lookupKey);
        if (notifications.size()==0) return notifications;

        ArrayList<NotificationInfo> active = new ArrayList<NotificationInfo>();
        for (NotificationInfo i:notifications) {
            if (!i.isRemoved()) active.add(i);
        }
        return active;
    }

    /**
     * context must not be null. Without a NotificationManager, the method returns before changing
     * anything and shows no toast.
     */
    public static void removeNotifications(Context context, SQLiteDatabase db, ArrayList<NotificationInfo> notifications) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager==null)  return;

        for (NotificationInfo info:notifications) {
            // Entries already removed are skipped so they are not cancelled again. The in-memory
            // flag is set to match the row updated by markAsRemoved.
            if (!info.isRemoved()) {
                notificationManager.cancel(info.getRequestCode());
                markAsRemoved(db, info.getRequestCode());
                info.setRemoved(true);
            }
        }
        // Shown even when every entry was already removed and nothing changed.
        Toast.makeText(context, context.getString(R.string.notification_overview_notifications_removed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes every notification row, removed or not, to removeNotifications, which skips the ones
     * already flagged.
     */
    public static void removeAll(Context context, SQLiteDatabase database) {
        if (database == null) return;
        ArrayList<NotificationInfo> notifications = getAll(database);
        removeNotifications(context, database, notifications);
    }
}
