/*
 * Stores named timing measurements in a SQLite table of row id, timestamp in milliseconds, name
 * and duration. createTable must have run before add or get, and clear drops the table, so it has
 * to be created again afterwards. The Context overloads of add check the capture preference, open
 * the local contact database, insert one Timing stamped with the current time, and close the
 * database again. get reads all entries for one name back in timestamp order, and
 * deleteItemsOlderThan trims entries by timestamp.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.britevex.base.LogEx;
import com.britevex.base.SimpleTimer;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.local.Timing;
import com.britevex.contacts2.preferences.CaptureTimingPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Table for storing timing information. This should be used for optimizing the app.
 * <br /> <br />
 * The table consists of the following columns:
 * <ul>
 * <li>ID (_ID): is the standard column ID</li>
 * <li>DATE_AND_TIME (dateAndTimeInMS): is the date at which the time was measured (in MS)</li>
 * <li>NAME: is the name that identifies the code location</li>
 * <li>DURATION (durationInMS): is the duration in MS</li>
 * </ul>
 *   <br /> <br />
 */
public class TimingStatistics {
    
    public static final String TABLE = "timing";
    public static final String ID = BaseColumns._ID;
    public static final String DATE_AND_TIME = "dateAndTimeInMS";
    public static final String NAME = "name";
    public static final String DURATION = "durationInMS";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE);
    }
    
    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement, so calling it when the table already exists
     * leaves that table unchanged; a null database does nothing.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        if (db == null) return;
        
        String sqlStatement = "CREATE TABLE IF NOT EXISTS " + tableName;
        sqlStatement += " (";
        sqlStatement += "_id integer primary key autoincrement, ";
        sqlStatement += DB_Utils.addInt (DATE_AND_TIME, false);
        sqlStatement += DB_Utils.addText (NAME, false);
        sqlStatement += DB_Utils.addInt (DURATION, true);  //last entry
        try {
            db.execSQL(sqlStatement);
        }
        catch(SQLiteException e) {
            // A failed statement is logged and swallowed, so callers get no signal that the table
            // is missing.
            LogEx.e(LocalContactDatabase.class.getName (), e);
        }
    }
    
    public static boolean add(SQLiteDatabase db, Timing timing) {
        ContentValues cv = new ContentValues ();
        cv.put (DATE_AND_TIME, timing.getDateAndTime().getTimeInMillis());
        cv.put (NAME, timing.getName());
        cv.put (DURATION, timing.getDurationInMS());
        
        long rowId = DatabaseStandards.add(db, TABLE, cv);
        // The row id is copied onto timing only when the insert succeeded; on failure the object
        // keeps its previous id and false is returned.
        boolean result = !DatabaseStandards.isInvalid (rowId);
        if (result) timing.setRowId (rowId);
        return result;
    }
    
    public static List<Timing> get(SQLiteDatabase db, String name) {
        List<Timing> result = new ArrayList<Timing> ();
        if ((db  == null) || (name == null)) return result;

        // The cursor is read by position, so indices 0, 1 and 2 below depend on this column order;
        // NAME is not fetched because it equals the query argument.
        String[] columns = new String[]{BaseColumns._ID, DATE_AND_TIME, DURATION};

        String clause = DB_Utils.isEqual (NAME);
        String[] whereArgs = new String[]{name};
        // Ordering by DATE_AND_TIME returns the oldest measurement first.
        Cursor c = db.query(TABLE, columns, clause, whereArgs, null, null, DATE_AND_TIME);
        if (c == null) return result;
        try {
            // Presized to the row count; the earlier empty list is returned only on null input or
            // a null cursor.
            result = new ArrayList<Timing> (c.getCount());
            while (c.moveToNext()) {
                long rowId = c.getLong(0);
                long dateInMS = c.getLong(1);
                long durationInMS = c.getLong(2);

                Calendar dateAndTime = Calendar.getInstance();
                dateAndTime.setTimeInMillis (dateInMS);
                Timing t = new Timing(rowId, dateAndTime, name, durationInMS);

                result.add(t);
            }
        } finally {
            c.close ();
        }
        return result;
    }


    public static void deleteItemsOlderThan(SQLiteDatabase db, Calendar date) {
        if (db == null) return;
        if (date == null) return;

        // Strictly less than: with date at 5000 ms, a row stamped 4999 is deleted and a row
        // stamped 5000 is kept.
        String clause = DB_Utils.lessThan (DATE_AND_TIME);
        String[] whereArgs = new String[]{Long.toString (date.getTimeInMillis())};
        db.delete(TABLE, clause, whereArgs);
    }

    /**
     * Drop the timing table.
     *
     * @param db is the database
     */
    public static void clear(SQLiteDatabase db) {
        DatabaseStandards.dropTable (db, TABLE);
    }

    public static void add(Context context, SimpleTimer timing, String name) {
        boolean isEnabled = CaptureTimingPreference.load (context);
        // Returning before the database is opened means that disabled capture costs only the
        // preference read.
        if (!isEnabled) return;

        long durationInMS = timing.durationInMS ();

        LocalContactDatabase lcd = new LocalContactDatabase();
        SQLiteDatabase db = lcd.openDB (context);
        try {
            Calendar dateAndTime = Calendar.getInstance ();
            Timing t = Timing.create (dateAndTime, name, durationInMS);
            TimingStatistics.add (db, t);
        }
        finally {
            lcd.close ();
        }

    }

    public static void add(Context context, int count, String name) {
        boolean isEnabled = CaptureTimingPreference.load (context);
        if (!isEnabled) return;

        LocalContactDatabase lcd = new LocalContactDatabase();
        SQLiteDatabase db = lcd.openDB (context);
        try {
            Calendar dateAndTime = Calendar.getInstance ();
            // The count is handed to Timing.create in the position that the other overload fills
            // with a duration in milliseconds.
            Timing t = Timing.create (dateAndTime, name, count);
            TimingStatistics.add (db, t);
        }
        finally {
            lcd.close ();
        }

    }

}
