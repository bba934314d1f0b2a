/*
 * Stores AlarmDefinition objects in a SQLite table, turning them into rows with toContentValues
 * and back with fromCursor. openDB opens the database and creates the table if it is missing, so
 * operations work on a fresh install. Methods taking a Context open their own handle and close it
 * in a finally block, while methods taking a SQLiteDatabase use the caller's handle and leave it
 * open. A row's _id becomes the alarm's id, which update, remove and the id lookup rely on.
 */
package com.britevex.contacts2.storage.local.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.base.LogEx;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.data.ContactPhotoSource;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.contacts2.storage.local.db.DB_Utils;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlarmDefinitionTable {

    /**
     * Column names; the contact columns are written only for alarms that carry contact data.
     */
    public static final String TABLE = "AlarmDefinitionTable";
    public static final String ID = "_id";
    public static final String ACTIVE = "Active";
    public static final String ALARMTIME = "AlarmTime";
    public static final String PLAY_SOUND = "PlaySound";
    public static final String TYPE = "Type";
    public static final String VIBRATE = "Vibrate";
    public static final String CONTACT_LOOKUP_KEYS = "ContactLookupKeys";
    public static final String CONTACT_LOCAL_CONTACT_ID = "LocalContactId";
    public static final String CONTACT_NEXT_EVENT = "NextEvent";
    public static final String CONTACT_NEXT_EVENT_TYPE = "NextEventType";
    public static final String CONTACT_PROFILE_PICTURE = "ProfilePicture";
    public static final String CONTACT_CONTACT_PICTURE_ID = "AndroidContactPictureId";
    public static final String CONTACT_PHOTO_SOURCE = "PhotoSource";
    public static final String CONTACT_DISPLAY_NAME = "DisplayName";

    /**
     * Logs and returns null when opening fails, so callers check for null before use; the table is
     * created on every open, which CREATE TABLE IF NOT EXISTS turns into a no-op once it exists.
     */
    public static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase myDB = null;
        try {
            myDB = context.openOrCreateDatabase("com.britevex.facebook",0,null);

            createAlarmTable(myDB);
        } catch (SQLiteException e) {
            LogEx.e(AlarmDefinitionTable.class.getName(),e);
            LogEx.e(AlarmDefinitionTable.class.getName(),"Problems opening or creating the database...");
        }
        return myDB;
    }

    /**
     * Builds one CREATE TABLE statement from the column helpers; a failure is logged and not
     * rethrown, so openDB still returns the handle.
     */
    private static void createAlarmTable(SQLiteDatabase myDB) {
        if (myDB==null) return;

        String statement = "CREATE TABLE IF NOT EXISTS " + TABLE;
        statement+=" (" + ID + " integer primary key autoincrement, ";
        // Alarm Information
        statement+= DB_Utils.addText(     ACTIVE               , false);
        statement+= DB_Utils.addInt(     ALARMTIME            , false);
        statement+= DB_Utils.addText(     PLAY_SOUND           , false);
        statement+= DB_Utils.addText(     TYPE                 , false);
        statement+= DB_Utils.addText(     VIBRATE              , false);
        // Contact
        statement+= DB_Utils.addText(     CONTACT_LOOKUP_KEYS       , false);
        statement+= DB_Utils.addInt(      CONTACT_LOCAL_CONTACT_ID  , false);
        statement+= DB_Utils.addText(     CONTACT_DISPLAY_NAME      , false);
        statement+= DB_Utils.addText(     CONTACT_NEXT_EVENT        , false);
        statement+= DB_Utils.addText(     CONTACT_NEXT_EVENT_TYPE   , false);
        statement+= DB_Utils.addText(     CONTACT_PROFILE_PICTURE   , false);
        statement+= DB_Utils.addText(     CONTACT_CONTACT_PICTURE_ID, false);
        statement+= DB_Utils.addText(     CONTACT_PHOTO_SOURCE      , true);

        try {
            myDB.execSQL(statement);
        } catch (SQLiteException e) {
            LogEx.e(LocalContactDatabase.class.getName(),e);
        }
    }

    /**
     * Inserts the alarm and writes the new row id back into it, so a later update or remove can
     * find the row; returns -1 when the database can't be opened, the alarm is null or the insert
     * throws, and the alarm's id is then left unchanged.
     */
    public static long add(Context context, AlarmDefinition alarm) {
        SQLiteDatabase db = openDB(context);

        if (db==null) return -1;
        if (alarm==null) {
            db.close();
            return -1;
        }

        try {
            long rowId = -1;

            ContentValues values = toContentValues(alarm);
            try {
                rowId = db.insertOrThrow(TABLE, null, values);
                alarm.setId(rowId);
            } catch (SQLException e){
                LogEx.e(AlarmDefinitionTable.class, e);
            }
            return rowId;
        } finally {
            db.close();
        }
    }

    /**
     * Opens a handle for this one query and closes it afterwards, whatever the query returns.
     */
    public static List<AlarmDefinition> get(Context context, AlarmType type) {
        SQLiteDatabase db = openDB(context);
        try {
            List<AlarmDefinition> result = get(db,type);
            return result;
        } finally {
            db.close();
        }
    }

    /**
     * Returns every row of the given type, matched against the enum name written by
     * toContentValues; a null handle or type gives an empty list.
     */
    public static List<AlarmDefinition> get(SQLiteDatabase db, AlarmType type) {
        List<AlarmDefinition> result = new ArrayList<AlarmDefinition>();


        if (db==null||type==null) return result;

        String whereClause = DB_Utils.isEqual(TYPE);
        String[] whereArgs = new String[]{ type.toString() };

        Cursor c = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        if (c==null) return result;

        try {
            // loop through all rows and adding to list
            while (c.moveToNext()) {
                AlarmDefinition alarm = fromCursor(c);
                if (alarm!=null) result.add(alarm);
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Looks up one alarm by row id, returning null when no row matches or the handle is null; as
     * _id is the primary key, at most one row can match.
     */
    public static AlarmDefinition get(SQLiteDatabase db, long id) {
        AlarmDefinition result = null;

        if (db==null) return result;

        String whereClause = DB_Utils.isEqual(ID);
        String[] whereArgs = new String[]{ Long.toString(id) };

        Cursor c = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        if (c==null) return result;

        try {
            // only the first matching row is used
            if (c.moveToNext()) {
                result = fromCursor(c);
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Finds a contact's alarms by both its local contact id and its lookup keys; the keys column
     * is compared as text, so the match depends on LookupKeys.toString giving the same string here
     * as when the row was written.
     */
    public static List<AlarmDefinition> get(Context context, Contact contactData) {
        List<AlarmDefinition> result = new ArrayList<AlarmDefinition>();

        SQLiteDatabase db = openDB(context);

        if (db==null) return result;
        if (contactData==null) {
            db.close();
            return result;
        }

        try {
            String whereClause = DB_Utils.isEqual(CONTACT_LOCAL_CONTACT_ID);
            whereClause+=" AND " + DB_Utils.isEqual(CONTACT_LOOKUP_KEYS);

            String[] whereArgs = new String[]{ Long.toString(contactData.getLocalContactId()),LookupKeys.toString(contactData.getLookupKeys()) };

            Cursor c = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
            // This early return still passes through the outer finally, so the handle is closed.
            if (c==null) return result;

            try {
                // loop through all rows and adding to list
                while (c.moveToNext()) {
                    AlarmDefinition alarm = fromCursor(c);
                    if (alarm!=null) result.add(alarm);
                }
                return result;
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    /**
     * Writes all alarm columns over the row with the alarm's id, returning false for a null alarm,
     * an id of -1, a failed open or no matching row; for alarms without contact data the contact
     * columns are not in the values, so they keep what the row held.
     */
    public static boolean update(Context context, AlarmDefinition alarm) {
        boolean result = true;
        SQLiteDatabase db = openDB(context);
        if (db==null) return false;
        if (alarm==null||alarm.getId()==-1) {
            db.close();
            return false;
        }

        try {
            ContentValues values = toContentValues(alarm);

            String where = DB_Utils.isEqual(ID);
            int updatedRows = db.update(TABLE, values, where, new String[]{Long.toString(alarm.getId())});

            if(updatedRows<=0) result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Deletes the row with the alarm's id through the caller's handle, which stays open; returns
     * false when an argument is null, the id is -1 or nothing was deleted.
     */
    public static boolean remove(SQLiteDatabase db, AlarmDefinition alarm) {
        boolean result = true;
        // Sanity checks
        if (db==null||alarm==null) return false;

        long rowId = alarm.getId();

        if(rowId==-1) return false;

        String where = ID+"=?";
        String whereArgs[] = new String[]{Long.toString(rowId)};
        int numberOfRemovedRows = db.delete(TABLE,where,whereArgs);

        if(numberOfRemovedRows<=0) result = false;
        return result;
    }

    /**
     * Booleans are stored as "true" or "false" text, the time as decimal text and the type by its
     * enum name, which fromCursor reads back with valueOf; contact columns are added only when
     * contact data is present, so an inserted additional alarm leaves them NULL.
     */
    public static ContentValues toContentValues(AlarmDefinition alarm) {
        ContentValues result = new ContentValues();
        result.put(ACTIVE      ,Boolean.toString(alarm.isActive()));
        result.put(ALARMTIME   ,Long.toString(alarm.getAlarmTimeInMS()));
        result.put(PLAY_SOUND  ,Boolean.toString(alarm.isPlayingSound()));
        result.put(TYPE        ,alarm.getType().toString());
        result.put(VIBRATE     ,Boolean.toString(alarm.isVibrating()));

        ContactToIntent contactData = alarm.getContactData();
        if (contactData!=null) {
            result.put(CONTACT_LOOKUP_KEYS       ,LookupKeys.toString(contactData.getLookupKeys()));
            result.put(CONTACT_LOCAL_CONTACT_ID  ,Long.toString(contactData.getLocalContactId()));
            result.put(CONTACT_DISPLAY_NAME      ,contactData.getDisplayName());
            result.put(CONTACT_NEXT_EVENT        ,contactData.getNextEvent());
            result.put(CONTACT_NEXT_EVENT_TYPE   ,contactData.getNextEventType().toString());
            result.put(CONTACT_PROFILE_PICTURE   ,contactData.getLocalPhotoFilename());
            result.put(CONTACT_CONTACT_PICTURE_ID,Long.valueOf(contactData.getContactPhotoId()));
            result.put(CONTACT_PHOTO_SOURCE      ,contactData.getPhotoSource().toString());
        }

        return result;
    }

    /**
     * Rebuilds an alarm from the cursor's current row; contact data is rebuilt only for CONTACT
     * rows, so ADDITIONAL rows get none.
     */
    private static AlarmDefinition fromCursor(Cursor c) {
        if (c==null) return null;

        long id = DB_Utils.getLong(c,ID);

        boolean isActive     = DB_Utils.getBool(c  , ACTIVE);
        long alarmTimeInMS   = DB_Utils.getLong(c  , ALARMTIME);
        boolean isPlayingSound   = DB_Utils.getBool(c  , PLAY_SOUND);
        // valueOf throws for stored text that does not name an AlarmType constant.
        AlarmType type           = AlarmType.valueOf(DB_Utils.getString(c  , TYPE));
        boolean isVibrating      = DB_Utils.getBool(c  , VIBRATE);

        ContactToIntent contactToIntent = null;

        if(type.equals(AlarmType.CONTACT)) {
            Set<String> lookupKeys      = LookupKeys.fromString(DB_Utils.getString(c  , CONTACT_LOOKUP_KEYS));
            long        localContactId  = DB_Utils.getLong  (c  , CONTACT_LOCAL_CONTACT_ID,-1);
            String      displayName     = DB_Utils.getString(c  , CONTACT_DISPLAY_NAME);
            String      nextEvent       = DB_Utils.getString(c  , CONTACT_NEXT_EVENT);
            String      nextEventTypeStr= DB_Utils.getString(c  , CONTACT_NEXT_EVENT_TYPE);
            String      localPhotoFilename  = DB_Utils.getString(c  , CONTACT_PROFILE_PICTURE);
            long        contactPhotoId  = DB_Utils.getLong  (c  , CONTACT_CONTACT_PICTURE_ID,-1);

            String      defaultPhotoSource = ContactPhotoSource.ANDROID.toString();
            String      photoSourceStr  = DB_Utils.getString(c  , CONTACT_PHOTO_SOURCE);
            // A row with no photo source falls back to the ANDROID source before valueOf parses
            // it.
            if (photoSourceStr==null) photoSourceStr = defaultPhotoSource;
            ContactPhotoSource photoSource = ContactPhotoSource.valueOf(photoSourceStr);

            contactToIntent = new ContactToIntent(localContactId,lookupKeys,displayName,nextEvent,nextEventTypeStr,contactPhotoId, localPhotoFilename, photoSource);
        }

        AlarmDefinition result = new AlarmDefinition(isActive,alarmTimeInMS,isPlayingSound,type,isVibrating,contactToIntent);
        // The constructor takes no id, so it is set afterwards to tie the object to its row.
        result.setId(id);
        return result;
    }

    /**
     * Runs one query per id over a single shared handle; ids without a row are skipped, so ids {3,
     * 9, 4} with no row 9 give alarms 3 and 4 in that order.
     */
    public static List<AlarmDefinition> get(Context context, long[] rowIds) {
        List<AlarmDefinition> result = new ArrayList<AlarmDefinition>();

        SQLiteDatabase db = openDB(context);

        if (db==null) {
            return result;
        }

        try {
            for(long rowId:rowIds) {
                AlarmDefinition alarm = get(db,rowId);
                if (alarm!=null) result.add(alarm);
            }
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Drops the whole table rather than deleting rows; the next openDB recreates it empty.
     */
    public static void clear(Context context) {
        SQLiteDatabase db = openDB(context);
        try {
            String statement = "DROP TABLE IF EXISTS " + TABLE;
            db.execSQL(statement);
        } finally {
            db.close();
        }
    }
}
