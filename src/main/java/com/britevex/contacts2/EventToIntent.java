/*
 * Stores an Event's fields in a Bundle under private keys and rebuilds an Event from them. Enum
 * fields are written as strings and read back through valueOf. The event date is written in the
 * local database format, using the event's hasYear flag, and parsed back with Date.parseOurFormat.
 * Keys, formats and enum handling must therefore change in both methods together.
 */
package com.britevex.contacts2;

import android.os.Bundle;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;

public class EventToIntent {
    private static final String HAS_YEAR = "HasYear";
    private static final String DATE = "Date";
    private static final String DATE_FOR_EVENT = "DateForEvent";
    private static final String TYPE = "Type";
    private static final String LABEL = "LABEL";
    private static final String CALENDAR = "Calendar";
    private static final String DATE_FORMAT = "DateFormat";
    private static final String DATA_SOURCE = "DataSource";
    private static final String EVENT_ID = "Event_Id";
    private static final String CONTACT_ID = "Event_ContactId";

    public static void toIntent(Bundle intent,Event e) {
        // A null bundle or event writes nothing, so a later fromBundle on that bundle returns null
        // for lack of EVENT_ID.
        if (intent==null) return;
        if (e==null) return;

        intent.putLong(EVENT_ID,e.getRowId());
        intent.putLong(CONTACT_ID,e.getContactId());

        intent.putBoolean(HAS_YEAR, e.hasYear());
        intent.putString(DATE, e.getDate());
        intent.putString(DATE_FOR_EVENT, Date.toLocalDatabaseFormat(e.getDateForEvent(),e.hasYear()));
        intent.putString(TYPE, e.getEventType().toString());
        intent.putString(LABEL, e.getLabel());
        intent.putString(CALENDAR, e.getCalendar().toString());
        intent.putString(DATE_FORMAT, e.getDateFormat().toString());
        intent.putString(DATA_SOURCE, e.getSource().toString());
    }

    public static Event fromBundle(Bundle intent) {
        Event result = null;

        if (intent==null) return null;
        // The event id is the only key checked; the remaining keys are read as if toIntent had
        // written all of them together.
        if (!intent.containsKey(EVENT_ID)) return null;

        long rowId = intent.getLong(EVENT_ID);
        long contactId = intent.getLong(CONTACT_ID);
        // A missing flag counts as the event having a year.
        boolean hasYear = intent.getBoolean(HAS_YEAR,true);
        String date = intent.getString(DATE);
        Date dateForEvent = Date.parseOurFormat(intent.getString(DATE_FOR_EVENT));
        Event.Type eventType = Event.Type.valueOf(intent.getString(TYPE));
        String label = intent.getString(LABEL);
        CalendarSystem calendarSystem = CalendarSystem.valueOf(intent.getString(CALENDAR));
        DateFormat dateFormat = DateFormat.valueOf(intent.getString(DATE_FORMAT));
        ContactDataSource dataSource = ContactDataSource.valueOf(intent.getString(DATA_SOURCE));

        // The last constructor argument is passed as null, so the rebuilt event carries no value
        // for it.
        result = new Event(rowId,contactId,date, dateFormat, dateForEvent.toDateTime(), hasYear,
                eventType,
                label,
                calendarSystem,
                dataSource,
                null);

        return result;
    }
}
