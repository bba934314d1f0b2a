/*
 * Describes one reminder notification for a contact's event: the one-day window it is valid in,
 * the event date and calendar system, the texts to show, its type, the age value and the request
 * code used to cancel it. It is stored as a generic data row using columns data1 to data13 under
 * its own mimetype, and the Cursor constructor reads the columns toContentValues writes. add
 * stores it through NotificationInfos once a contact id is known. hasExpired checks the window
 * against a time, and removeData cancels the notification by its request code.
 */
package com.britevex.contacts2.data.local;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.contacts2.storage.local.db.NotificationInfos;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.DB;

import java.util.Calendar;

import org.joda.time.LocalDate;

public class NotificationInfo {
	public enum NotificationType {EVENT_REMINDER,PERSONALIZED_REMINDER}

	long rowId;
	long contactId = -1;
	String androidContactLookupKey = "";
	long beginsAt = 0;
	long endsAt = 0;

	protected boolean removed = false;
	protected int requestCode = -1;
	/**
	 * -99999 is the initial age and also the default passed to DB.getString when reading data13.
	 */
	int age = -99999;

	String displayName;
	String displayText;
	String tickerText;
	String typeDescription;
	CalendarSystem calendar;

	LocalDate dateOfEvent;
	NotificationType type;

	Contact contact;
	
	/**
	 * The type and calendar columns must hold enum constant names, since valueOf throws
	 * IllegalArgumentException for any other text; the defaults passed are EVENT_REMINDER and
	 * GREGORIAN. The age column is read back as text and parsed, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public NotificationInfo(Cursor c) {
		if (c == null)
			throw new RuntimeException("Cursor shall not be null");

		rowId = DB.getLong(c,"data_id");
		contactId = DB.getLong(c,"contact_id_foreign_key");
		androidContactLookupKey = DB.getString(c, "data3");
		beginsAt = DB.getLong(c,"data1");
		endsAt = DB.getLong(c, "data2");
		removed = DB.getBoolean(c, "data4");
		requestCode = DB.getInt(c, "data5");
		displayName = DB.getString(c, "data6");
		displayText = DB.getString(c,"data7");
		tickerText = DB.getString(c,"data8");
		typeDescription = DB.getString(c, "data10");

		String typeString = DB.getString(c,"data11", NotificationType.EVENT_REMINDER.toString());
		type = NotificationType.valueOf(typeString);

		String calendarString = DB.getString(c,"data12", CalendarSystem.GREGORIAN.toString());
		calendar = CalendarSystem.valueOf(calendarString);
		
		String ageString = DB.getString(c,"data13", Integer.toString(-99999));
		age = Integer.parseInt(ageString);
		
		// The event date stays null if data9 is null or if Date.parseOurFormat returns null for
		// it.
		String value = DB.getString(c, "data9"); 
		if (value != null) {
			Date theDate = Date.parseOurFormat(value);
			if (theDate != null)
				dateOfEvent = theDate.toDateTime();
		}
	}

	/**
	 * The contact supplies the lookup keys, local contact id and display name. The request code
	 * stays -1 and the row id 0 until they are set.
	 */
	public NotificationInfo(Contact contact, LocalDate dateOfEvent, CalendarSystem calendar, String displayText, String tickerText, String typeDescription, NotificationType type, int age) {
		androidContactLookupKey = LookupKeys.toString(contact.getLookupKeys());
		beginsAt = getBeginsAtFor(dateOfEvent);
		endsAt = getEndsAtFor(dateOfEvent);
		this.contact = contact;
		this.contactId = contact.getLocalContactId();
		this.dateOfEvent = dateOfEvent;
		this.calendar = calendar;
		displayName = contact.getDisplayName();
		this.displayText = displayText;
		this.tickerText = tickerText;
		this.typeDescription = typeDescription;
		this.type = type;
		this.age = age;
	}

	public String getAndroidContactLookupKey() {
		return androidContactLookupKey;
	}
	
	public int getAge() {
		return age;
	}
	
	public long getContactId() {
		return contactId;
	}

	public CalendarSystem getCalendar() {
		return calendar;
	}
	
	public String getDisplayText() {
		return displayText;
	}

	public String getTickerText() {
		return tickerText;
	}
	
	public long getRowId() {
		return rowId;
	}

	/**
	 * Returns the epoch milliseconds of 00:00:00.000 on theDay, in the time zone of the Calendar
	 * returned by Date.localDateToCalendar.
	 */
	public static long getBeginsAtFor(LocalDate theDay) {
		long beginsAt;
		Calendar theDate = Date.localDateToCalendar(theDay);
		theDate.set(Calendar.HOUR_OF_DAY,0);
		theDate.set(Calendar.MINUTE,0);
		theDate.set(Calendar.SECOND,0);
		theDate.set(Calendar.MILLISECOND,0);
		beginsAt = theDate.getTimeInMillis();
		return beginsAt;
	}

	public long getBeginsAt() {
		return beginsAt;
	}

	/**
	 * Returns 23:59:59.999 on the same day, so the window from getBeginsAtFor to this value covers
	 * every millisecond of that day.
	 */
	public static long getEndsAtFor(LocalDate theDay) {
		long beginsAt;
		Calendar theDate = Date.localDateToCalendar(theDay);
		theDate.set(Calendar.HOUR_OF_DAY,23);
		theDate.set(Calendar.MINUTE,59);
		theDate.set(Calendar.SECOND,59);
		theDate.set(Calendar.MILLISECOND,999);
		beginsAt = theDate.getTimeInMillis();
		return beginsAt;
	}

	public long getEndsAt() {
		return endsAt;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	/**
	 * True when now lies outside the inclusive window; a time equal to beginsAt or endsAt still
	 * counts as current.
	 */
	public boolean hasExpired(long now) {
		return ((now > endsAt) || (now < beginsAt));
	}
	
	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public void setAndroidContactLookupKey(String androidContactLookupKey) {
		if (androidContactLookupKey != null)
			this.androidContactLookupKey = androidContactLookupKey;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public void setBeginsAt(long beginsAt) {
		this.beginsAt = beginsAt;
	}

	public void setEndsAt(long endsAt) {
		this.endsAt = endsAt;
	}

	/**
	 * rowId is not written. removed is stored as the text "true" or "false" and read back with
	 * DB.getBoolean, and type and calendar are stored by enum name so the Cursor constructor can
	 * use valueOf.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("mimetype",getMimeType());
		cv.put("contact_id_foreign_key",contactId);
		cv.put("data3",androidContactLookupKey);
		cv.put("data1",beginsAt);
		cv.put("data2",endsAt);
		cv.put("data4",Boolean.toString(removed));
		cv.put("data5",requestCode);
		cv.put("data6",displayName);
		cv.put("data7",displayText);
		cv.put("data8",tickerText);
		cv.put("data9",Date.toLocalDatabaseFormat(dateOfEvent, true));
		cv.put("data10",typeDescription);
		cv.put("data11",type.toString());
		cv.put("data12",calendar.toString());
		cv.put("data13",age);
		return cv;
	}

	/**
	 * Does nothing when db is null or aContactId is -1; otherwise it sets the contact id first, so
	 * the stored row carries it.
	 */
	public void add(SQLiteDatabase db, long aContactId) {
		if ((db != null) && (aContactId != -1)) {
			setContactId(aContactId);
			NotificationInfos.add(db, this);
		}
	}

	/**
	 * Cancels by request code, so it affects only a notification posted under that same id.
	 */
	public void removeData(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(ns);
		if (notificationManager != null)
			notificationManager.cancel(getRequestCode());
	}
	
	public int getRequestCode() {
		return requestCode ;
	}

	public String getMimeType() {
		return "com.britevex.NotificationData";
	}

	public LocalDate getDateOfEvent() {
		return dateOfEvent;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	
	public void setDateOfNextEvent(LocalDate nextEvent) {
		dateOfEvent = nextEvent;
	}

	public NotificationType getType() {
		return type;
	}

	public void setRequestCode(int id) {
		this.requestCode = id;
	}

	/**
	 * A null contact sets the display name to "<not found>" instead of leaving the previous name
	 * in place.
	 */
	public void setContact(Contact contact) {
		this.contact = contact;
		displayName = contact == null ? "<not found>" : contact.getDisplayName();
	}
	
	public Contact getContact() {
		return contact;
	}

	public String getDisplayName() {
		return displayName;
	}
}
