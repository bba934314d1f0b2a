/*
 * Keeps the chosen calendar system as an int, both in a static field and in shared preferences
 * under the "CalendarSystem" key. Callers can use the int form or the CalendarSystem form, and
 * CustomCalendar converts between the two. Each save, load and clear also updates the static
 * field, so getCalendarSystem returns the latest value without reading storage.
 */
package com.britevex.calendar.preferences;

import android.content.Context;

import com.britevex.base.Preferences;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.CustomCalendar;

public class CalendarSystemPreference {
    public static final int DEFAULT = 0;
    /**
     * Cached value that stays DEFAULT until load, save or clear runs in this process.
     */
    protected static int calendarSystem = DEFAULT;
    public static final String CALENDAR_SYSTEM = "CalendarSystem";

    public static int getCalendarSystem() {
        return calendarSystem;
    }

    public static void save( Context context, CalendarSystem calendarSystem ) {
        int internalSystem = CustomCalendar.fromCalendarSystem( calendarSystem );
        save( context, internalSystem );
    }

    public static void save( Context context, int theCalendarSystem ) {
        calendarSystem = theCalendarSystem;
        Preferences.putInt( context, CALENDAR_SYSTEM, theCalendarSystem );
    }

    public static int load( Context context ) {
        // A missing key yields DEFAULT, which is 0, and that value is cached as well.
        calendarSystem = Preferences.getInt(context, CALENDAR_SYSTEM, DEFAULT);
        return calendarSystem;
    }

    public static CalendarSystem loadCalendar( Context context ) {
        int calendarSystem = load( context );
        // The stored int is converted back through CustomCalendar, the reverse of the conversion
        // done in save.
        CalendarSystem result = CustomCalendar.toCalendarSystem( calendarSystem );
        return result;
    }

    public static void clear( Context context ) {
        calendarSystem = DEFAULT;
        Preferences.remove( context, CALENDAR_SYSTEM );
    }

}
