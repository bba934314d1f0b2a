/*
 * Converts friend rows (columns data1 to data7) to Friend objects and back, and provides static
 * helpers for the month/day[/year] date text. Flags are stored as text and read back through
 * Convert.parseBoolean. A missing profile URL or accounts value becomes an empty string.
 * fromDatabaseToDate parses the date text into a LocalDateWithYear, and fromDateToDatabaseFormat
 * produces text of the same shape.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.base.Convert;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.LocalDateWithYear;

import java.util.Set;

import org.joda.time.LocalDate;

public class LocalFriendStorage extends LocalStorageBase {
	private int idIndex;
	private int contactIdIndex;
	private int birthdayIndex;
	private int isSelectedIndex;
	private int profileURLIndex;
	private int uidIndex;
	private int isNewIndex;
	private int isChangedIndex;

	private int accountsIndex;

	public LocalFriendStorage() {
		super(DataMimeType.FRIEND);
	}

	/**
	 * Mapping: data1 uid, data2 profile URL, data3 selected flag, data4 birthday, data5 accounts,
	 * data6 new flag, data7 locally-changed flag. initColumnNameIndex and toContentValues follow
	 * the same mapping.
	 */
	@Override public void addColumnNames(Set<String> fieldNames) {
		fieldNames.add("data_id");
		fieldNames.add("contact_id_foreign_key");
        fieldNames.add("data4");
        fieldNames.add("data3");
        fieldNames.add("data2");
        fieldNames.add("data1");
        fieldNames.add("data5");
        fieldNames.add("data6");
        fieldNames.add("data7");
	}

	@Override public void initColumnNameIndex(Cursor cursor) {
		idIndex = cursor.getColumnIndexOrThrow("data_id");
		contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
		birthdayIndex = cursor.getColumnIndexOrThrow("data4");
		isSelectedIndex = cursor.getColumnIndexOrThrow("data3");
		profileURLIndex = cursor.getColumnIndexOrThrow("data2");
		uidIndex = cursor.getColumnIndexOrThrow("data1");
		accountsIndex = cursor.getColumnIndexOrThrow("data5");
        isNewIndex=cursor.getColumnIndexOrThrow("data6");
        isChangedIndex=cursor.getColumnIndexOrThrow("data7");
	}

	@Override public ContactDataInterface fromCursor(Cursor cursor) {
		String birthday;
		boolean isSelected;
		String profileURL;
		String uid;
		Friend friend = null;
		String accounts;
        boolean isNew,isChanged;

		long id = cursor.getLong(idIndex);
		long contactId = cursor.getLong(contactIdIndex);

		birthday = cursor.getString(birthdayIndex);

		isSelected = Convert.parseBoolean(cursor.getString(isSelectedIndex));
		profileURL = cursor.getString(profileURLIndex);
		uid = cursor.getString(uidIndex);
		accounts = cursor.getString(accountsIndex);

        isNew=Convert.parseBoolean(cursor.getString(isNewIndex));
        isChanged = Convert.parseBoolean(cursor.getString(isChangedIndex));

		// Only these two fields are defaulted. Birthday and uid may still reach Friend as null.
		if (profileURL==null) profileURL="";
		if (accounts==null) accounts="";

		friend = new Friend(id, contactId, birthday, isSelected, profileURL, uid, accounts,isNew, ContactDataSource.LOCAL, null);
        // The changed flag is not a constructor argument, so it is set on the built object.
        friend.setChangedLocally(isChanged);
		return friend;
	}

	@Override public ContentValues toContentValues(ContactDataInterface contactData) {
		Friend friend = (Friend)contactData;
		ContentValues values;
		
		if (friend==null) values=null;
		else {
			values = new ContentValues();

			values.put("data1", friend.getUid());
			values.put("data2", friend.getProfileURL());

			values.put("data4", friend.getBirthday());
			// Flags are written as "true" or "false" by Boolean.toString, and fromCursor reads
			// them back through Convert.parseBoolean.
			values.put("data3", Boolean.toString(friend.isSelected()));
			values.put("data5", friend.getAccounts());
            values.put("data6",Boolean.toString(friend.isNew()));
            values.put("data7", Boolean.toString(friend.isChangedLocally()));
		}
		
		return values;
	}

	/**
	 * Splits on "/" into month, day and an optional year, ignoring any parts after the third.
	 * "12/25/1990" gives 1990-12-25 with hasYear true. "12/25" gives 1804-12-25 with hasYear
	 * false. Null input, fewer than two parts, non-numeric parts or an out-of-range month or day
	 * throw RuntimeException.
	 */
	public static LocalDateWithYear fromDatabaseToDate(String theDate) {
		int year=1804;
		int month, day;
		String monthString,dayString,yearString;
		LocalDateWithYear result;
		
		if (theDate==null) throw new RuntimeException("The date shall not be null");
		else {
			String[] elements = theDate.split("/");
			if (elements.length<2) throw new RuntimeException("The date "+theDate+" is not valid");
			else {
				monthString=elements[0];
				dayString=elements[1];
				
				try {
					month=Integer.parseInt(monthString);
					day=Integer.parseInt(dayString);
				} catch (NumberFormatException e1) {
					throw new RuntimeException("The date "+theDate+" is not valid. Day or month could not be parsed");
				}
				
				// isValidDate sees only month and day. The LocalDate constructor below still
				// throws Joda's IllegalFieldValueException for a day that does not exist in the
				// parsed year.
				if (Date.isValidDate(month,day)==false) throw new RuntimeException("The date "+theDate+" is not valid. Day or month are out of range");

				if (elements.length<3) result=new LocalDateWithYear(new LocalDate(year,month,day), false);
				else {
					yearString=elements[2];
					try {
						year=Integer.parseInt(yearString);
					} catch (NumberFormatException e2) {
						throw new RuntimeException("The date "+theDate+" is not valid. The year could not be parsed");
					}
					result=new LocalDateWithYear(new LocalDate(year,month,day), true);
				}
			}
		}

		return result;
	}

	/**
	 * Splits the LocalDate into year, month and day for the int overload.
	 */
	public static String fromDateToDatabaseFormat(LocalDate date, boolean includeYear) {
		int theYear=date.getYear();
		int monthOfYear=date.getMonthOfYear();
		int dayOfMonth=date.getDayOfMonth();
		
		return fromDateToDatabaseFormat(theYear, monthOfYear, dayOfMonth, includeYear);
	}

	/**
	 * Zero-pads each part. (1990, 3, 7, true) gives "03/07/1990", and with includeYear false it
	 * gives "03/07". Year 800 becomes "0800". This output matches the shape fromDatabaseToDate
	 * parses.
	 */
	public static String fromDateToDatabaseFormat(int theYear, int monthOfYear, int dayOfMonth, boolean includeYear) {
		StringBuilder b = new StringBuilder();
		
		String month = String.format("%02d", monthOfYear);
		String day = String.format("%02d", dayOfMonth);
		String year = String.format("%04d", theYear);
		
		b.append(month);
		b.append("/");
		b.append(day);
		
		if (includeYear) {
			b.append("/");
			b.append(year);
		}

		return b.toString();
	}
}
