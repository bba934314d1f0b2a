/*
 * Stores and reads contact events as rows of "datatable" tagged with MIME_TYPE, keeping date,
 * type, label and calendar system in the generic columns data1 to data4. Inserts link a row to a
 * contact through contact_id_foreign_key. Updates, removes and single reads find a row by data_id.
 * Write failures are caught and logged instead of thrown, so callers detect them only through a -1
 * id or a false result.
 */
package com.britevex.birthday.localcontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.Event;
import com.britevex.calendar.CalendarSystem;

import java.util.ArrayList;

public class Events {
    public static final String MIME_TYPE="vnd.android.cursor.item/contact_event";
	public static final String START_DATE = "data1";
	public static final String TYPE = "data2";
	public static final String LABEL = "data3";
    public static final String CALENDAR_SYSTEM_DATA = "data4";

    /**
     * Short form for a birthday: a null or empty date is rejected with -1, and the row gets type
     * BIRTHDAY, an empty label and the USE_DEFAULT calendar.
     */
    public static long addBirthday(SQLiteDatabase dataBase, long contactId,
                                   String dateString) {
        if (dataBase==null) return -1;
        if (dateString == null) return -1;
        if (dateString.equals("")) return -1;

        ContentValues values = new ContentValues();
        values.put("mimetype", MIME_TYPE);
        values.put("contact_id_foreign_key", contactId);
        values.put(START_DATE, dateString);
        values.put(TYPE, Event.Type.BIRTHDAY.name());
        values.put(LABEL, "");
        values.put(CALENDAR_SYSTEM_DATA, CalendarSystem.USE_DEFAULT.name());


        long newId = -1;
        try {
            // insertOrThrow turns a failed insert into an SQLException, which is logged here, and
            // -1 is returned.
            newId = dataBase.insertOrThrow("datatable", null,
                    values);
        } catch (SQLException e) {
            LogEx.e(Events.class, e);
        }

        return newId;
    }

    /**
     * Column values come from the event itself, and the event gets its new row id back.
     */
    public static long add(SQLiteDatabase dataBase, Event event) {
        if (dataBase==null) return -1;

        ContentValues values = event.toContentValues();

        long newId = -1;
        try {
            newId = dataBase.insertOrThrow("datatable", null,
                    values);
            // Reached only when the insert did not throw, so a failed insert leaves the event's
            // row id unchanged.
            event.setRowId(newId);
        } catch (SQLException e) {
            LogEx.e(Events.class, e);
        }

        return newId;
    }

    /**
     * Full form with explicit type, label and calendar; type and calendarSystem must be non-null,
     * because name() is called on both.
     */
    public static long addBirthday(SQLiteDatabase dataBase, long contactId,
                                   String dateString,
                                   Event.Type type,
                                   String label,
                                   CalendarSystem calendarSystem) {
        if (dataBase==null) return -1;

        ContentValues values = new ContentValues();
        values.put("mimetype", MIME_TYPE);
        values.put("contact_id_foreign_key", contactId);
        values.put(START_DATE, dateString);
        values.put(TYPE, type.name());
        values.put(LABEL, label);
        values.put(CALENDAR_SYSTEM_DATA, calendarSystem.name());


        long newId = -1;
        try {
            newId = dataBase.insertOrThrow("datatable", null,
                    values);
        } catch (SQLException e) {
            LogEx.e(Events.class, e);
        }

        return newId;
    }


    /**
     * Rewrites the mimetype, date, type, label and calendar of the row whose data_id equals the
     * event's id; the contact link is left unchanged.
     */
    public static boolean update(SQLiteDatabase dataBase, Event event) {
        boolean result = false;
        if (dataBase==null) return result;

        ContentValues values = new ContentValues();
        values.put("mimetype", MIME_TYPE);
        values.put(START_DATE, event.getDate());
        values.put(TYPE, event.getType().name());
        values.put(LABEL, event.getLabel());
        values.put(CALENDAR_SYSTEM_DATA, event.getCalendar().name());

        String str = "data_id=" + event.getId();

        int numRows = 0;
        try {
            numRows = dataBase.update("datatable", values, str, null);
            // True only if at least one row matched the id.
            if (numRows > 0)
                result = true;
        } catch (SQLException e) {
            LogEx.e(Events.class, e);
        }

        return result;
    }

    /**
     * Removal is done by DataTable using the event's id; a null event returns false without
     * touching the database.
     */
    public static boolean remove(SQLiteDatabase dataBase, Event event) {
        if (event == null) return false;
        return DataTable.remove(dataBase, event.getId());
    }

    /**
     * Unlike the other readers, this one has no null check on db. It returns the first row with
     * this data_id and the event mimetype, or null if there is none.
     */
    public static Event get(SQLiteDatabase db, long id) {
        Event result = null;
        String str = "mimetype='" + MIME_TYPE + "'";
        str += " AND data_id=" + id;
        Cursor cursor = db.query("datatable", null, str, null, null, null, null);
        if (cursor != null) {
            // The break after the first row means only one Event is ever built, even if several
            // rows match.
            while (cursor.moveToNext()) {
                result = new Event(cursor);
                break;
            }
            cursor.close();
        }

        return result;
    }

    /**
     * A null db gives an empty list rather than null, so callers can iterate without checking.
     */
    public static ArrayList<Event> getAll(SQLiteDatabase db) {
		ArrayList<Event> result = new ArrayList<Event>();
		if (db==null) return result;

		
		String str = "mimetype='" + MIME_TYPE + "'";
		Cursor cursor = db.query("datatable", null, str, null, null, null, null);
		if (cursor!=null) {
			Event currentEvent;
			while (cursor.moveToNext())
			{
				currentEvent = new Event(cursor);
				result.add(currentEvent);
			}
			cursor.close();
		}
				
		return result;
	}

	/**
	 * Looks up the first event of the given type on the given date. The date and type are passed
	 * as bound arguments, and a null start_date is bound as the text "null".
	 */
	public static Event get(SQLiteDatabase dataBase, String start_date, Event.Type type) {
        if (dataBase==null) return null;

        Event result = null;

		String str = "mimetype='" + MIME_TYPE + "'";
		str += " AND "+START_DATE+"=?";
		str += " AND "+TYPE+"=?";
		String[] args = new String[] { String.valueOf(start_date), type.toString() };
		
		Cursor cursor = dataBase.query("datatable", null, str, args, null, null, null);
		if (cursor!=null) {
			while (cursor.moveToNext())
			{
				result = new Event(cursor);
				break;
			}
			cursor.close();
		}
				
		return result;
	}	
	
}
