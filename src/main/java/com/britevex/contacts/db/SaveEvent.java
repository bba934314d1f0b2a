package com.britevex.contacts.db;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.britevex.base.LogEx;
import com.britevex.calendar.CustomCalendar;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.android.AndroidEventStorage;
import com.britevex.jodadateutils.Date;

import java.util.ArrayList;

/**
 * Writes an edited event back to the Android contacts.
 */
public class SaveEvent {
	/**
	 * Updates the Android data row of the original event and of every Android copy of it (the
	 * same event stored at other raw contacts) with the edited values. Each row keeps its own date
	 * format. RESULT_OK is set when the update succeeded.
	 */
	public static void editedEvent(Activity activity, Event original, Event edited, Contact contact) {
		int type = AndroidEventStorage.typeToInt(edited.getEventType());
		String calendarSystem = CustomCalendar.toDatabase(CustomCalendar.fromCalendarSystem(edited.getCalendar()));

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (Event event : contact.getAllEventsAt(original)) {
			if (!event.getSource().equals(ContactDataSource.ANDROID)) continue;

			String date = Date.toString(edited.getDateForEvent(), edited.hasYear(), event.getDateFormat());
			ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data._ID + "=?", new String[]{Long.toString(event.getRowId())})
					.withValue(ContactsContract.CommonDataKinds.Event.START_DATE, date)
					.withValue(ContactsContract.CommonDataKinds.Event.TYPE, type)
					.withValue(ContactsContract.CommonDataKinds.Event.LABEL, edited.getLabel())
					.withValue(CustomCalendar.CALENDAR_SYSTEM_DATA, calendarSystem)
					.build());
		}

		try {
			activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			activity.setResult(Activity.RESULT_OK);
		} catch (RemoteException e) {
			LogEx.e(SaveEvent.class.getName(), e);
		} catch (OperationApplicationException e) {
			LogEx.e(SaveEvent.class.getName(), e);
		} catch (SQLiteException e) {
			LogEx.e(SaveEvent.class.getName(), e);
		}

		activity.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
	}

	/**
	 * The body of a bug report: the device and its Android version only, no personal data.
	 */
	public static String getContent() {
		StringBuilder b = new StringBuilder();
		b.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
		b.append("Model: ").append(Build.MODEL).append("\n");
		b.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
		return b.toString();
	}
}
