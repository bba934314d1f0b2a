/*
 * Turns a date string into a birthday Event by parsing it with Date.parseOurFormat and copying the
 * parsed LocalDate, year flag and date format into a new Event with a local source. Null, empty or
 * unparseable input gives null.
 */
package com.britevex.contacts2.storage.facebook;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;

import org.joda.time.LocalDate;

public class FacebookEventStorage {

	public static Event fromFacebookDate(String date) {
		Event result = null;

		if ((date!=null)&&(date.length()!=0)) {
			Date theDate = Date.parseOurFormat(date);

			if (theDate!=null) {
				LocalDate dateForEvent = theDate.toDateTime();
				boolean hasYear = theDate.isHaveYear();
				DateFormat dateFormat = theDate.getDateFormat();

				// Both ids are passed as -1, and the input string is passed through unchanged next
				// to the parsed date.
				result = new Event(-1,
                        -1,
                        date,
                        dateFormat,
                        dateForEvent,
                        hasYear,
                        Event.Type.BIRTHDAY,
                        null,
                        CalendarSystem.USE_DEFAULT,
                        ContactDataSource.LOCAL,null);
			}
		}
		return result;
	}

}
