/*
 * Reads and writes contact events such as birthdays as DataTable rows marked with this class's
 * mime type, with start date, type, label and calendar system kept in data1 to data4. Conversion
 * between Event and ContentValues or cursor rows goes through LocalEventStorage, and
 * initColumnNameIndex is called on each cursor before fromCursor reads from it. Rows are found by
 * row id, by mime type, or by date and type. SQLExceptions from inserts and updates are caught and
 * logged instead of being thrown.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.local.LocalEventStorage;

import java.util.ArrayList;

public class Events {

    public static final String MIME_TYPE = "vnd.android.cursor.item/contact_event";

    public static final String START_DATE = DataTable.DATA_1_TO_15[0];
    public static final String TYPE = DataTable.DATA_1_TO_15[1];
    public static final String LABEL = DataTable.DATA_1_TO_15[2];
    public static final String CALENDAR_SYSTEM_DATA = DataTable.DATA_1_TO_15[3];

    public Events() {
    }

    /**
     * Returns -1 without writing when db is null or birthday is null or empty. The row gets type
     * BIRTHDAY stored as its enum name, an empty label and the USE_DEFAULT calendar system.
     */
    public static long addBirthday(SQLiteDatabase db, long localContactId, String birthday) {
        if ((db==null) || (birthday==null) || (birthday.equals(""))) return -1;
        long rowId= -1;
        ContentValues cv = new ContentValues();
        cv.put(DataTable.MIME_TYPE, Events.MIME_TYPE);
        cv.put(DataTable.CONTACT_ID, localContactId);
        cv.put(Events.START_DATE, birthday);
        cv.put(Events.TYPE, Event.Type.BIRTHDAY.name());
        cv.put(Events.LABEL, "");
        cv.put(Events.CALENDAR_SYSTEM_DATA, CalendarSystem.USE_DEFAULT.name());
        try {
            rowId= db.insertOrThrow(DataTable.TABLE, null, cv);
        } catch (SQLException e) {
            LogEx.e(Friends.class,e);
        }
        return rowId;
    }

    /**
     * Builds the row from the event through LocalEventStorage, then sets the contact id; an event
     * whose contact id is -1 is not stored and -1 is returned. On success the new row id is
     * written back with setRowId.
     */
    public static long add(SQLiteDatabase db, Event event) {
        long rowId = -1;
        if (db == null) {
            return rowId;
        }
        LocalEventStorage storage= new LocalEventStorage();
        ContentValues cv = storage.toContentValues(event);
        long localContactId= event.getContactId();
        if (localContactId!=-1) {
            cv.put(DataTable.CONTACT_ID, localContactId);
            try {
                rowId = db.insertOrThrow(DataTable.TABLE, null, cv);
                event.setRowId(rowId);
            } catch (SQLException e) {
                LogEx.e(Friends.class, e);
            }
        }
        return rowId;
    }

    /**
     * Writes the given type, label and calendar system, the last two enums by name; only db is
     * checked for null, and the new row id is returned without being stored in any object.
     */
    public static long addBirthday(SQLiteDatabase db, long localContactId, String monthDayYear, Event.Type eventType, String label, CalendarSystem calendarSystem) {
        long rowId = -1;
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(DataTable.MIME_TYPE, MIME_TYPE);
            cv.put(DataTable.CONTACT_ID, localContactId);
            cv.put(Events.START_DATE, monthDayYear);
            cv.put(Events.TYPE, eventType.name());
            cv.put(Events.LABEL, label);
            cv.put(Events.CALENDAR_SYSTEM_DATA, calendarSystem.name());
            try {
                rowId = db.insertOrThrow(DataTable.TABLE, null, cv);
            } catch (SQLException e) {
                LogEx.e(Friends.class, e);
            }
        }
        return rowId;
    }

    /**
     * Rewrites the row whose data_id equals event.getRowId() with the values from
     * LocalEventStorage; returns true when at least one row changed and false otherwise or after a
     * logged SQLException.
     */
    public static boolean update(SQLiteDatabase db, Event event) {
        if (db==null) return false ;
        boolean result = false;

        LocalEventStorage storage= new LocalEventStorage();
        ContentValues cv = storage.toContentValues(event);

        String whereClause = DataTable.ID+ "="+ event.getRowId();
        try {
            int numberOfRowsAffected = db.update(DataTable.TABLE, cv, whereClause, null);
            if (numberOfRowsAffected > 0) result = true;
        } catch (SQLException e) {
            LogEx.e(Friends.class,e);
        }
        return result;
    }

    /**
     * Returns false for a null event; otherwise deletes the row by its stored row id.
     */
    public static boolean remove(SQLiteDatabase db, Event event) {
        if (event==null) return false;
        return DataTable.remove(db,event.getRowId());
    }

    /**
     * Filtering on mime type as well as row id makes a row id that belongs to another kind of
     * detail return null. Only the first row is converted, since the loop breaks after one pass.
     */
    public static Event get(SQLiteDatabase db, long rowId) {
        Event event=null;
        String whereClause= DataTable.MIME_TYPE+"='"+MIME_TYPE+"'";
        whereClause= whereClause + " AND "+DataTable.ID +"="+rowId;
        Cursor c = db.query(DataTable.TABLE, null, whereClause, null, null, null, null);
        if (c==null) return event;

        LocalEventStorage storage= new LocalEventStorage();
        storage.initColumnNameIndex(c);
        try {
            while (c.moveToNext()) {
                event = (Event) storage.fromCursor(c);
                break;
            }
        } finally {
            c.close();
        }
        return event;
    }

    /**
     * Returns the event rows of all contacts; an empty list when db is null or nothing matches.
     */
    public static ArrayList<Event> getAll(SQLiteDatabase db) {
        ArrayList<Event> result=new ArrayList<Event>();

        if (db!=null) {
            String whereClause= DataTable.MIME_TYPE+"='"+MIME_TYPE+"'";

            Cursor c = db.query(DataTable.TABLE, null, whereClause, null, null, null, null);
            if (c==null) return result;

            LocalEventStorage storage= new LocalEventStorage();
            storage.initColumnNameIndex(c);
            while (c.moveToNext()) {
                Event event= (Event) storage.fromCursor(c);
                result.add(event);
            }
            c.close();
            return result;
        }
        return result;
    }

    /**
     * Finds the first event with this exact start date text and type, passing both as bound
     * arguments; returns null when db is null or no row matches.
     */
    public static Event get(SQLiteDatabase db, String monthDayYear, Event.Type type) {
        if (db==null) return null;
        Event event=null;
        String whereClause= DataTable.MIME_TYPE+"='"+MIME_TYPE+"'";
        whereClause= whereClause + " AND "+START_DATE +"=?";
        whereClause = whereClause + " AND "+TYPE+"=?";
        String[] whereArgs = {String.valueOf(monthDayYear), type.toString()};

        Cursor c = db.query(DataTable.TABLE, null, whereClause, whereArgs, null, null, null);
        if (c==null) return event;

        LocalEventStorage storage= new LocalEventStorage();
        storage.initColumnNameIndex(c);
        try {
            while (c.moveToNext()) {
                event = (Event) storage.fromCursor(c);
                break;
            }
        } finally {
            c.close();
        }
        return event;
    }

}
