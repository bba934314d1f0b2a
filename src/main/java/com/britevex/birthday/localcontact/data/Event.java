/*
 * Models one dated contact event, kept as text in the form MM/dd or MM/dd/yyyy, together with its
 * parsed LocalDate and the LocalDate of its next occurrence. Constructors that take a date parse
 * it with toLocalDate and then call determineDateOfNextEvent, which reads dateForEvent and the
 * calendar system, so both must be set first. setDate and setCalendar recompute the next
 * occurrence the same way. The static converters move dates between text, Calendar and LocalDate,
 * using NO_YEAR as the year of a date given without one, and the database methods map fields to
 * the data1 to data4 columns.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.db.Events;
import com.britevex.birthday.localcontact.db.IsMimeType;
import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.HebrewDate;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.Today;

import java.util.Calendar;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class Event implements IsMimeType, LocalDatabaseAware {
    public enum Type { CUSTOM, ANNIVERSARY, OTHER, BIRTHDAY };

    private static final String DATE_SEPARATOR = "/";
    /**
     * Sentinel year for a date stored without a year: toDate leaves the year out for it, and
     * toLocalDate assigns it when none is given. 1804 is a leap year, so 02/29 without a year
     * still forms a valid LocalDate.
     */
    public static final int NO_YEAR = 1804;
    public static final int DEFAULT_YEAR = 1972;

    public static final long INVALID_ID = -1;

    protected long rowId;
    protected long contactId;
    protected String date;
    protected Type type;
    protected String label;
    protected CalendarSystem calendar;

    /**
     * Parsed form of date; it is null for an event made with the empty constructor or copied from
     * one, and determineDateOfNextEvent and hasYear then treat the event as having no date.
     */
    protected LocalDate dateForEvent;
    /**
     * Next occurrence, computed from dateForEvent and the calendar system; it changes only when
     * the date or the calendar is set, not as time passes.
     */
    protected LocalDate dateOfNextEvent;

    /**
     * Builds a birthday with no contact and no label that uses the preference-default calendar. It
     * throws a RuntimeException when the date cannot be parsed, which fromDate turns into null.
     */
    protected Event(String date) {
        this.rowId = INVALID_ID;
        this.contactId = INVALID_ID;

        this.date = date;
        this.type = Type.BIRTHDAY;
        this.label = "";
        this.calendar = CalendarSystem.USE_DEFAULT;

        this.dateForEvent = toLocalDate(date);
        this.dateOfNextEvent = determineDateOfNextEvent();
    }

    /**
     * Reads one row by column name; getColumnIndexOrThrow fails on a missing column, and valueOf
     * throws IllegalArgumentException unless data2 and data4 hold exact enum names, as
     * toContentValues writes them.
     */
    public Event(Cursor c) {
        int rowIdIndex = c.getColumnIndexOrThrow("data_id");
        int contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        int dateIndex = c.getColumnIndexOrThrow("data1");
        int typeIndex = c.getColumnIndexOrThrow("data2");
        int labelIndex = c.getColumnIndexOrThrow("data3");
        int calendarIndex = c.getColumnIndexOrThrow("data4");

        this.rowId = c.getLong(rowIdIndex);
        this.contactId = c.getLong(contactIdIndex);
        this.date = c.getString(dateIndex);
        this.type = Type.valueOf(c.getString(typeIndex));
        this.label = c.getString(labelIndex);
        this.calendar = CalendarSystem.valueOf(c.getString(calendarIndex));

        this.dateForEvent = toLocalDate(date);
        this.dateOfNextEvent = determineDateOfNextEvent();
    }

    public Event(Event source) {
        this.rowId = source.rowId;
        this.contactId = source.contactId;
        this.date = source.date;
        this.type = source.type;
        this.label = source.label;
        this.calendar = source.calendar;

        this.dateForEvent = source.dateForEvent;
        this.dateOfNextEvent = source.dateOfNextEvent;
    }

    public Event() { }

    /**
     * A null label becomes empty and a null calendar becomes USE_DEFAULT; rowId keeps its default
     * of 0 until setRowId is called.
     */
    public Event(long contactId, String monthDayYear, Type type, String label, CalendarSystem calendar) {
        this.contactId = contactId;
        this.date = monthDayYear;
        this.type = type;
        this.label = (label == null) ? "" : label;
        this.calendar = (calendar == null) ? CalendarSystem.USE_DEFAULT : calendar;

        this.dateForEvent = toLocalDate(date);
        this.dateOfNextEvent = determineDateOfNextEvent();
    }

    public String getDate() {
        return date;
    }

    public LocalDate getDateForEvent() {
        return dateForEvent;
    }

    public Type getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public long getId() {
        return rowId;
    }

    public CalendarSystem getCalendar() {
        return calendar;
    }

    public LocalDate getDateOfNextEvent() {
        return dateOfNextEvent;
    }

    public void setDate(String date) {
        // Parses before assigning anything, so a malformed date throws and leaves date,
        // dateForEvent and dateOfNextEvent unchanged.
        dateForEvent = toLocalDate(date);
        this.date = date;

        dateOfNextEvent = determineDateOfNextEvent();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCalendar(CalendarSystem calendar) {
        this.calendar = calendar;

        dateOfNextEvent = determineDateOfNextEvent();
    }

    public static String toDate(LocalDate event) {
        int theYear = event.getYear();
        int monthOfYear = event.getMonthOfYear();
        int dayOfMonth = event.getDayOfMonth();
        return toDate(theYear,monthOfYear,dayOfMonth);
    }

    public static String toDate(long dateAndTimeInMilliseconds){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateAndTimeInMilliseconds);
        return toDate(calendar);
    }

    public static String toDate(Calendar event) {
        int theYear = event.get(Calendar.YEAR);
        /* We add 1 because the Android Calendar starts at 0 for January, but we want it to start at 1 */
        int monthOfYear = event.get(Calendar.MONTH)+1;
        int dayOfMonth = event.get(Calendar.DAY_OF_MONTH);
        return toDate(theYear,monthOfYear,dayOfMonth);
    }

    /**
     * Pads to a two-digit month and day and a four-digit year: (1990, 3, 7) gives 03/07/1990,
     * while (1804, 3, 7) gives 03/07 because the NO_YEAR year is dropped.
     */
    public static String toDate(int theYear, int monthOfYear, int dayOfMonth) {
        StringBuilder b = new StringBuilder();
        String month = String.format("%02d",monthOfYear);
        String day = String.format("%02d",dayOfMonth);
        String year = String.format("%04d",theYear);
        b.append(month);
        b.append(DATE_SEPARATOR);
        b.append(day);
        if(theYear!=NO_YEAR) {
            b.append(DATE_SEPARATOR);
            b.append(year);
        }
        return b.toString();
    }

    /**
     * Calendar.getInstance() starts at the current moment and only year, month and day are
     * replaced, so the current time of day is kept; a date without a year comes back in 1804.
     */
    public static Calendar toCalendar(String theDate) {
        LocalDate event = toLocalDate(theDate);

        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, event.getYear());
        /* We subtract 1 because the Android Calendar starts at 0 for January, but we want it to start at 1 */
        result.set(Calendar.MONTH, event.getMonthOfYear()-1);
        result.set(Calendar.DAY_OF_MONTH, event.getDayOfMonth());

        return result;
    }

    /**
     * Splits on the separator: 12/25 yields 1804-12-25 and 12/25/1990 yields 1990-12-25. A null
     * date, a single element or non-numeric parts throw a RuntimeException, as does a month and
     * day that Date.isValidDate rejects, while a year that Date.isValidYear rejects is quietly
     * replaced by NO_YEAR.
     */
    public static LocalDate toLocalDate(String theDate) {
        if(theDate == null) throw new RuntimeException("The date shall not be null");

        String[] elements = theDate.split(DATE_SEPARATOR);
        if(elements.length<2) throw new RuntimeException("The date "+theDate+" is not valid");

        int year = NO_YEAR;
        String monthString = elements[0];
        String dayString = elements[1];
        int month,day;

        if(elements.length==3) {
            try {
                year = Integer.parseInt(elements[2]);
            } catch (NumberFormatException e) {
                throw new RuntimeException("The date "+theDate+" is not valid. The year could not be parsed");
            }
        }

        try {
            month = Integer.parseInt(monthString);
            day = Integer.parseInt(dayString);
        } catch (NumberFormatException e) {
            throw new RuntimeException("The date "+theDate+" is not valid. Day or month could not be parsed");
        }

        if(!Date.isValidDate(month, day)) throw new RuntimeException("The date "+theDate+" is not valid. Day or month are out of range");

        if(year!=NO_YEAR && !Date.isValidYear(year)) year = NO_YEAR;

        LocalDate dateResult = new LocalDate(year,month,day);
        return dateResult;
    }

    /**
     * An explicit calendar wins; USE_DEFAULT is resolved from the stored preference on every call,
     * so a changed preference shows up at the next recomputation.
     */
    protected CalendarSystem getInternalCalendar() {
        CalendarSystem result = this.calendar;
        if(this.calendar == CalendarSystem.USE_DEFAULT) {
            int calendarSystemIndex = CalendarSystemPreference.getCalendarSystem();
            result = convertPreferenceToEnum(calendarSystemIndex);
        }
        return result;
    }

    /**
     * Maps preference indexes 0 to 5 to calendars; any other index stays USE_DEFAULT, which
     * toChronology then treats as ISO.
     */
    private CalendarSystem convertPreferenceToEnum(int calendarSystemIndex) {
        CalendarSystem result = CalendarSystem.USE_DEFAULT;
        switch (calendarSystemIndex) {
            case 0: result = CalendarSystem.GREGORIAN; break;
            case 1: result = CalendarSystem.HEBREW; break;
            case 2: result = CalendarSystem.ISLAM; break;
            case 3: result = CalendarSystem.BUDDHIST; break;
            case 4: result = CalendarSystem.COPTIC; break;
            case 5: result = CalendarSystem.ETHIOPIC; break;
        }
        return result;
    }

    /**
     * Returns null when there is no date. A date without a year is always computed in the
     * Gregorian calendar, since the sentinel year is not a real year to convert. Hebrew dates go
     * through HebrewDate with today's date, and every other system goes through CalendarConversion
     * with its Joda chronology.
     */
    public LocalDate determineDateOfNextEvent() {
        LocalDate date;

        if(dateForEvent==null) {
            date = null;
        } else {
            CalendarSystem calendarSystem = getInternalCalendar();
            if(!hasYear()) calendarSystem = CalendarSystem.GREGORIAN;

            if(calendarSystem==CalendarSystem.HEBREW) {
                date = HebrewDate.determineNextBirthday(dateForEvent.getDayOfMonth(), dateForEvent.getMonthOfYear(),dateForEvent.getYear(), Today.get());
            } else {
                date = CalendarConversion.determineNextBirthday(dateForEvent, toChronology(calendarSystem));
            }
        }

        return date;
    }

    /**
     * HEBREW yields null because Joda has no Hebrew chronology, so callers route it to HebrewDate
     * instead; USE_DEFAULT falls through to the ISO default.
     */
    public static Chronology toChronology(CalendarSystem calendarSystem) {
        Chronology result;
        switch(calendarSystem) {
            case GREGORIAN:
                result = ISOChronology.getInstance();
                break;
            case HEBREW:
                result = null;
                break;
            case ISLAM:
                result = IslamicChronology.getInstance();
                break;
            case BUDDHIST:
                result = BuddhistChronology.getInstance();
                break;
            case COPTIC:
                result = CopticChronology.getInstance();
                break;
            case ETHIOPIC:
                result = EthiopicChronology.getInstance();
                break;
            default:
                result = ISOChronology.getInstance();
                break;
        }

        return result;
    }

    public boolean hasYear() {
        return (dateForEvent != null) && dateForEvent.getYear() != Event.NO_YEAR;
    }

    // LocalDatabaseAware methods

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getContactId() {
        return contactId;
    }

    @Override
    public String getMimeType() {
        return "vnd.android.cursor.item/contact_event";
    }

    @Override
    public void create(Cursor cursor, LocalContact theFriend) {
        // Rebuilds an event from the current cursor row and attaches it to the given contact.
        Event event = new Event(cursor);
        theFriend.addEvent(event);
    }

    /**
     * rowId is not written; data2 and data4 hold enum names so that the cursor constructor can
     * restore them with valueOf.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("contact_id_foreign_key", getContactId());
        cv.put("mimetype", "vnd.android.cursor.item/contact_event");
        cv.put("data1", date);
        cv.put("data2", type.name());
        cv.put("data3", label);
        cv.put("data4", calendar.name());
        return cv;
    }

    @Override
    public void add(SQLiteDatabase db, long contactId) {
        // Does nothing without a database or with INVALID_ID; the contact id is set first so that
        // the event handed to Events.add already carries its owner.
        if(db==null) return;
        if(contactId==INVALID_ID) return;

        this.contactId = contactId;
        Events.add(db,this);
    }

    @Override
    public void removeData(Context context) {
        // there is no data on external databases to remove
    }

    // other helper methods
    public static Event fromDate(String birthday) {
        // Any RuntimeException, whether from a null, malformed or out-of-range date, yields null
        // instead of an event.
        Event event = null;
        try {
            event = new com.britevex.birthday.localcontact.data.Event(birthday);
        } catch (RuntimeException e) {
            // it does not matter why the generation of the event did not work
        }
        return event;
    }

    public static Event fromDate(LocalDate nextEventDate, CalendarSystem calendar) {
        Event event;
        // The date is turned back into text and parsed again, then setCalendar recomputes the next
        // occurrence in the given calendar; a null date or any failure gives null.
        try {
            String eventDate = com.britevex.birthday.localcontact.data.Event.toDate(nextEventDate.getYear(),nextEventDate.getMonthOfYear(),nextEventDate.getDayOfMonth());
            event = new com.britevex.birthday.localcontact.data.Event(eventDate);
            event.setCalendar(calendar);
        } catch (RuntimeException e) {
            // it does not matter why the generation of the event did not work
            event = null;
        }
        return event;
    }

    public static Event fromDate(int theYear, int monthOfYear, int dayOfMonth) {
        // Formats and then parses, so out-of-range parts give null rather than an exception; year
        // 1804 produces an event without a year.
        String date = com.britevex.birthday.localcontact.data.Event.toDate(theYear,monthOfYear,dayOfMonth);
        return fromDate(date);
    }
}
