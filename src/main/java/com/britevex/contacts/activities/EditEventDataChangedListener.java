package com.britevex.contacts.activities;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.data.Event;

import org.joda.time.LocalDate;

/**
 * Callbacks through which the edit-event fragments report each user change; EditEventActivity
 * applies each one to its working copy and refreshes its heading.
 */
public interface EditEventDataChangedListener {
    void onTypeChanged(Event.Type type);

    void onCustomTextChanged(String customText);

    void onDateChangedTo(LocalDate eventDate);

    void onCalendarSystemChanged(CalendarSystem calendar);

    void onYearUnkownChanged(boolean isUnknown);

    void onCustomCalendarChanged(boolean isUsingCustomCalendar);
}
