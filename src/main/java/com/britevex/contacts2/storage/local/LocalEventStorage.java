/*
 * Converts event rows in the local data table to Event objects and back. The generic columns carry
 * the date text (data1), the Event.Type name (data2), the label (data3) and the CalendarSystem
 * name (data4). fromCursor reads the current row through indexes cached by initColumnNameIndex and
 * parses the date text. toContentValues writes the same columns plus the event mimetype.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;

import java.util.Set;

import org.joda.time.LocalDate;

public class LocalEventStorage extends LocalStorageBase {
	private int idIndex;
	private int contactIdIndex;
	private int dateIndex;
	private int typeIndex;
	private int labelIndex;
	private int calendarIndex;
	
	public LocalEventStorage() {
		super(DataMimeType.EVENT);
	}

	/**
	 * The same data1 to data4 mapping must hold here, in initColumnNameIndex and in
	 * toContentValues.
	 */
	@Override public void addColumnNames(Set<String> fieldNames) {
		fieldNames.add("data_id");
		fieldNames.add("contact_id_foreign_key");
        fieldNames.add("data1");
        fieldNames.add("data3");
        fieldNames.add("data2");
        fieldNames.add("data4");
	}

	@Override public void initColumnNameIndex(Cursor cursor) {
		idIndex = cursor.getColumnIndexOrThrow("data_id");
		contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
		dateIndex = cursor.getColumnIndexOrThrow("data1");
		labelIndex = cursor.getColumnIndexOrThrow("data3");
		typeIndex = cursor.getColumnIndexOrThrow("data2");
		calendarIndex = cursor.getColumnIndexOrThrow("data4");
	}

	@Override public ContactDataInterface fromCursor(Cursor cursor) {
		String label;

		Event.Type eventType;
		CalendarSystem calendarSystemForEvent;
		
		long id = cursor.getLong(idIndex);
		long contactId = cursor.getLong(contactIdIndex);
		
		String date = cursor.getString(dateIndex);
		label=cursor.getString(labelIndex);
		// Enum valueOf needs an exact constant name. Unknown text throws IllegalArgumentException,
		// and null throws NullPointerException.
		eventType = Event.Type.valueOf(cursor.getString(typeIndex));

		calendarSystemForEvent = CalendarSystem.valueOf(cursor.getString(calendarIndex));
		
		// Fall back to the generic date parser if the value is not in our own format.
		Date ldw = Date.parseOurFormat(date);
		// A date that fits neither parser drops the row as null, so callers of fromCursor must
		// handle null.
		if (ldw==null) {
			ldw = Date.parseDate(date);
			if (ldw==null) return null;
		}
		
		LocalDate dateForEvent=ldw.toDateTime();
		boolean hasYear=ldw.isHaveYear();
			
		// The format is LOCAL_DATABASE_FORMAT even when parseDate was the parser that succeeded,
		// and the stored text is kept unchanged.
		return new Event(id,
				  contactId,
				  date,
				  DateFormat.LOCAL_DATABASE_FORMAT,
				  dateForEvent,
				  hasYear,
				  eventType,
				  label,
				  calendarSystemForEvent,
				  ContactDataSource.LOCAL,
                  null);
	}

	@Override public ContentValues toContentValues(ContactDataInterface contactData) {
		Event event = (Event)contactData;
		ContentValues values;

		if (event==null) values=null;
		else {
			values = new ContentValues();
			values.put("mimetype", "vnd.android.cursor.item/contact_event");
	        // The date is rebuilt from the parsed LocalDate and the year flag, not copied from the
	        // original text.
	        values.put("data1", Date.toLocalDatabaseFormat(event.getDateForEvent(),event.hasYear()));
	        // Enum names are written so that the valueOf calls in fromCursor can read them back.
	        values.put("data2", event.getEventType().name());
	        values.put("data3", event.getLabel());
	        values.put("data4", event.getCalendar().name());
		}
		
		return values;
	}
}
