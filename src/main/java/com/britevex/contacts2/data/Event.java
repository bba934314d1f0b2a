/*
 * Models one contact event date (birthday, anniversary, other or custom) and keeps three derived
 * values in step with it: the formatted date text, the next occurrence and the age. Every
 * constructor and every date or calendar setter recomputes the next occurrence first and the age
 * second, because calculateAge reads dateOfNextEvent. The effective calendar is the event's own
 * CalendarSystem or, for USE_DEFAULT, the calendar preference. Hebrew dates go through HebrewDate
 * and the others through a Joda Chronology. mergeDuplicates folds events that isEqualTo judges the
 * same into one survivor, whose duplicates list then follows its label and type changes.
 */
package com.britevex.contacts2.data;

import android.provider.ContactsContract.CommonDataKinds;

import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.HebrewDate;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;
import com.britevex.jodadateutils.Today;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class Event extends ContactDataBase implements MergeByTypeInterface {
    /**
     * Classification of Event
     */
    public enum Type {
        BIRTHDAY,
        ANNIVERSARY,
        OTHER,
        CUSTOM
    }
    /**
     * When false, the year inside dateForEvent is only a placeholder: the next occurrence is
     * computed in Gregorian and age stays INVALID_AGE.
     */
    protected boolean hasYear = false;
    /**
     * Holds INVALID_AGE until calculateAge finds a known year.
     */
    protected int age = EventStandards.INVALID_AGE;
    /**
     * Holds the events that mergeDuplicates attached to this one. setLabel and setType(Type) pass
     * their new value on to each of them, and through them to their own duplicates in turn.
     */
    protected List<Event> duplicates = new ArrayList<Event>();

    /**
     * The Date of the Event, in the format given by "dateFormat". If no year is known,
     * the text will not contain the year.
     */
    public String getDate() {
        // Rebuilds the text on every call from dateForEvent, hasYear and dateFormat, and caches it
        // in date. A later setDateFormat or setHasYear therefore shows up here, even though those
        // setters leave date untouched.
        date = Date.toString(dateForEvent, hasYear, dateFormat);
        return date;
    }
    protected String date;

    /**
     * The Date of the Event, as a LocalDate
     */
    public LocalDate getDateForEvent() {
        return dateForEvent;
    }
    /**
     * When hasYear is false this still holds a full LocalDate; the day/month/year constructor
     * fills in DEFAULT_YEAR as its year.
     */
    protected LocalDate dateForEvent;

    /**
     * Format of the date text
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }
    protected DateFormat dateFormat;

    /**
     * Classification of Event
     * Values: BIRTHDAY, ANNIVERSARY, OTHER, CUSTOM
     */
    protected Type type;

    /**
     * Custom label of the Event
     */
    protected String label;


    /**
     * The Event might have a custom calendar.
     * This includes the possibility to use the Default calendar
     */
    protected CalendarSystem calendar;

    /**
     * The date of next Event from the Date of the Event.
     * If no start date is given, this is null.
     */
    protected LocalDate dateOfNextEvent;


    public Event(long rowId, long contactID, String date, DateFormat dateFormat, LocalDate dateForEvent, boolean hasYear, Type type, String label, CalendarSystem calendar, ContactDataSource source, AndroidCommonData acd){
        super(source,DataMimeType.EVENT,rowId,contactID,acd);
        this.date = date;
        this.dateFormat = dateFormat;
        this.dateForEvent = dateForEvent;
        this.hasYear = hasYear;
        this.type = type;
        this.label = label;
        this.calendar = calendar;
        // The order matters here: calculateAge reads dateOfNextEvent, so dateOfNextEvent must be
        // computed first.
        this.dateOfNextEvent = determineDateOfNextEvent();
        this.age = calculateAge();
    }

    /**
     * Copy constructor: the copy shares source, ids and common data, starts with an empty
     * duplicates list, and recomputes next occurrence and age against the current day and calendar
     * preference.
     */
    public Event(Event source) {
        super(source.source,source.dataMimeType,source.rowId,source.contactId,source.androidCommonData);
        this.date = source.date;
        this.dateFormat = source.dateFormat;
        this.dateForEvent = new LocalDate(source.dateForEvent);
        this.hasYear = source.hasYear;
        this.type = source.type;
        this.label = source.label;
        this.calendar = source.calendar;
        this.dateOfNextEvent = determineDateOfNextEvent();
        this.age = calculateAge();
    }

    /**
     * Builds a local birthday from numeric parts; passing NO_YEAR as year marks the year unknown.
     * Example: (29, 2, NO_YEAR) stores 1972-02-29, which is valid because 1972 is a leap year,
     * takes its text from Date.toIso8601DateWithoutYear and sets hasYear false.
     */
    public Event(int dayOfMonth, int monthOfYear, int year){
        super(ContactDataSource.LOCAL,DataMimeType.EVENT,EventStandards.INVALID_ID,EventStandards.INVALID_ID,null);
        if (year==EventStandards.NO_YEAR){
            dateForEvent = new LocalDate(EventStandards.DEFAULT_YEAR, monthOfYear, dayOfMonth);
            date = Date.toIso8601DateWithoutYear(dateForEvent);
        }else{
            dateForEvent = new LocalDate(year, monthOfYear, dayOfMonth);
            date = Date.toIso8601Date(year, monthOfYear, dayOfMonth);
        }
        dateFormat = DateFormat.ISO_8601_DATE;
        hasYear = (year!=EventStandards.NO_YEAR);
        type = Type.BIRTHDAY;
        label = null;
        calendar = CalendarSystem.USE_DEFAULT;
        dateOfNextEvent = determineDateOfNextEvent();
        age = calculateAge();
    }

    /**
     * Allows to use the class for writing a certain date without requiring a complete set of data.
     */
    public static Event create(LocalDate dateForEvent){
        // Builds an ANDROID-sourced birthday with no row or contact id, a known year and ISO text,
        // for callers that only need to write a date.
        String date = Date.toIso8601Date(dateForEvent);
        Event result = new Event(EventStandards.INVALID_ID,EventStandards.INVALID_ID,date, DateFormat.ISO_8601_DATE, dateForEvent,true, Event.Type.BIRTHDAY,null,CalendarSystem.USE_DEFAULT, ContactDataSource.ANDROID,null);
        return result;
    }
    /**
     * Builds a LOCAL event for an existing contact with a known year. new LocalDate throws if the
     * parts do not form a real date, e.g. month 13.
     */
    public static Event createLocal(long contactId, int year, int month, int day, Type eventType){
        String date = Date.toLocalDatabaseFormat(year,month,day,true);
        LocalDate dateForEvent = new LocalDate(year,month,day);
        Event result = new Event(EventStandards.INVALID_ID,contactId,date, DateFormat.LOCAL_DATABASE_FORMAT, dateForEvent,true, eventType,null,CalendarSystem.USE_DEFAULT, ContactDataSource.LOCAL,null);
        return result;
    }

    /**
     * Maps Type onto the CommonDataKinds.Event type constants; the initial TYPE_BIRTHDAY is only a
     * fallback in case no case matches.
     */
    public int getAndroidType(){
        int androidType = CommonDataKinds.Event.TYPE_BIRTHDAY;
        switch (type){
            case BIRTHDAY:
                androidType = CommonDataKinds.Event.TYPE_BIRTHDAY;
                break;
            case ANNIVERSARY:
                androidType = CommonDataKinds.Event.TYPE_ANNIVERSARY;
                break;
            case OTHER:
                androidType = CommonDataKinds.Event.TYPE_OTHER;
                break;
            case CUSTOM:
                androidType = CommonDataKinds.Event.TYPE_CUSTOM;
                break;
        }
        return androidType;
    }

    @Override
    public int getType(){
        // The ordinal is the stored form of the type and is read back by setType(int), so
        // reordering the Type constants would change the meaning of stored values.
        return type.ordinal();
    }
    public Type getEventType(){
        return type;
    }
    public String getLabel(){
        return label;
    }
    public CalendarSystem getCalendar(){
        return calendar;
    }
    public LocalDate getDateOfNextEvent(){
        return dateOfNextEvent;
    }

    /**
     * A null date is ignored and nothing changes. Android-sourced events go through the
     * sticky-year path; all other sources take hasYear as given.
     */
    public void setDate(LocalDate dateForEvent, boolean hasYear){
        if (dateForEvent==null) return;
        if (getSource().equals(ContactDataSource.ANDROID)){
            setDateAndroid(dateForEvent,hasYear);
        }else{
            setDateLocal(dateForEvent, hasYear);
        }
    }

    private void setDateLocal(LocalDate dateForEvent, boolean hasYear){
        this.dateForEvent = dateForEvent;
        this.hasYear = hasYear;
        // Unlike setDateAndroid, this path lets hasYear turn from true to false, which then makes
        // calculateAge return INVALID_AGE.
        this.date = Date.toString(this.dateForEvent, hasYear, this.dateFormat);
        dateOfNextEvent = determineDateOfNextEvent();
        age = calculateAge();
    }


    /**
     * Only flips the flag: dateOfNextEvent and age are left as they were until a date or calendar
     * setter runs, and the date text changes only when getDate is next called.
     */
    public void setHasYear(boolean hasYear){
        this.hasYear = hasYear;
    }

    /**
     * Special handling for Android: once hasYear is "true", it stays "true".
     */
    private void setDateAndroid(LocalDate dateForEvent, boolean hasYear){
        // Example: if the stored year is known, setDate(d, false) keeps hasYear true, so the date
        // text keeps the year and the age is still computed.
        if (!this.hasYear){
            this.hasYear = hasYear;
        }
        this.dateForEvent = dateForEvent;
        this.date = Date.toString(this.dateForEvent, this.hasYear, this.dateFormat);
        dateOfNextEvent = determineDateOfNextEvent();
        age = calculateAge();
    }

    /**
     * The date field is not rewritten here; getDate applies the new format on its next call.
     */
    public void setDateFormat(DateFormat dateFormat){
        this.dateFormat = dateFormat;
    }
    public void setLabel(String label){
        this.label = label;
        for (Event s: duplicates){
            s.setLabel(label);
        }
    }
    public void setSource(ContactDataSource source){
        this.source = source;
    }
    public void setType(int type){
        // Indexes into Type.values(), the inverse of getType. An index outside 0..3 throws, and
        // unlike setType(Type) this does not update the duplicates.
        this.type = Type.values()[type];
    }
    public void setType(Type type){
        this.type = type;
        for (Event s: duplicates){
            s.setType(type);
        }
    }
    public void setCalendar(CalendarSystem calendar){
        this.calendar = calendar;
        // Switching calendar changes which calendar the next occurrence and age are counted in, so
        // both are recomputed in the same order as in the constructors.
        dateOfNextEvent = determineDateOfNextEvent();
        age = calculateAge();
    }

    /**
     * Resolves USE_DEFAULT through the calendar preference, so the result can differ between calls
     * if the preference changes.
     */
    protected CalendarSystem getInternalCalendar(){
        CalendarSystem result = calendar;
        if (calendar == CalendarSystem.USE_DEFAULT) {
            int calendarSystemIndex = CalendarSystemPreference.getCalendarSystem();
            result = convertPreferenceToEnum(calendarSystemIndex);
        }
        return result;
    }

    /**
     * Indices 0 to 5 map to the six concrete calendars. Any other index returns USE_DEFAULT, which
     * toChronology then treats as Gregorian.
     */
    private CalendarSystem convertPreferenceToEnum(int calendarSystemIndex) {
        CalendarSystem result = CalendarSystem.USE_DEFAULT;
        switch (calendarSystemIndex){
            case 0:
                result = CalendarSystem.GREGORIAN;
                break;
            case 1:
                result = CalendarSystem.HEBREW;
                break;
            case 2:
                result = CalendarSystem.ISLAM;
                break;
            case 3:
                result = CalendarSystem.BUDDHIST;
                break;
            case 4:
                result = CalendarSystem.COPTIC;
                break;
            case 5:
                result = CalendarSystem.ETHIOPIC;
                break;
        }
        return result;
    }

    /**
     * Returns null when there is no date. Without a year the day and month are taken as Gregorian,
     * because converting into another calendar needs the real year. Hebrew dates go to HebrewDate
     * with today's date passed in; every other calendar goes to CalendarConversion with its Joda
     * chronology.
     */
    public LocalDate determineDateOfNextEvent(){
        if (dateForEvent==null){
            return null;
        }
        CalendarSystem calendarSystem = getInternalCalendar();
        if (!hasYear()){
            calendarSystem = CalendarSystem.GREGORIAN;
        }

        LocalDate result;
        if (calendarSystem==CalendarSystem.HEBREW){
            result = HebrewDate.determineNextBirthday(dateForEvent.getDayOfMonth(),dateForEvent.getMonthOfYear(),dateForEvent.getYear(),Today.get());
        }else{
            result = CalendarConversion.determineNextBirthday(dateForEvent,toChronology(calendarSystem));
        }
        return result;
    }

    /**
     * Returns INVALID_AGE when there is no year. Otherwise it counts from dateForEvent to
     * dateOfNextEvent in the effective calendar, so dateOfNextEvent must already be current.
     */
    protected int calculateAge(){
        if (!hasYear()){
            return EventStandards.INVALID_AGE;
        }
        CalendarSystem calendarSystem = getInternalCalendar();
        int result;
        if (calendarSystem.equals(CalendarSystem.HEBREW)) {
            result = HebrewDate.getAge(dateForEvent, dateOfNextEvent);
        }else{
            result = CalendarConversion.getAge(dateForEvent, dateOfNextEvent,toChronology(calendarSystem));
        }
        return result;
    }

    /**
     * The default label sits on the GREGORIAN case, so USE_DEFAULT and any other unlisted value
     * map to ISOChronology. HEBREW yields null, which is why both callers route Hebrew dates to
     * HebrewDate before reaching this.
     */
    public static Chronology toChronology(CalendarSystem calendarSystem) {
        Chronology chronology;
        switch (calendarSystem){
            default:
            case GREGORIAN:
                chronology = ISOChronology.getInstance();
                break;
            case HEBREW:
                chronology = null;
                break;
            case ISLAM:
                chronology = IslamicChronology.getInstance();
                break;
            case BUDDHIST:
                chronology = BuddhistChronology.getInstance();
                break;
            case COPTIC:
                chronology = CopticChronology.getInstance();
                break;
            case ETHIOPIC:
                chronology = EthiopicChronology.getInstance();
                break;
        }
        return chronology;
    }

    public boolean hasYear(){
        return hasYear;
    }

    public boolean isBirthday(){
        return type.equals(Type.BIRTHDAY);
    }


    /**
     * Two events are equal when they share Type, day and month; the year counts only when both
     * sides know it. Example: a birthday 1990-05-03 equals a year-less birthday on 3 May, but not
     * a birthday 1985-05-03. Label and calendar are not compared.
     */
    public boolean isEqualTo(Event other){
        boolean equal = false;

        if (type.equals(other.getEventType())) {
            LocalDate o = other.getDateForEvent();
            int day1 = dateForEvent.getDayOfMonth();
            int day2 = o.getDayOfMonth();
            if (day1==day2){
                int month1 = dateForEvent.getMonthOfYear();
                int month2 = o.getMonthOfYear();
                if (month1==month2){
                    if ((hasYear())&&(other.hasYear())){
                        int year1 = dateForEvent.getYear();
                        int year2 = o.getYear();
                        if (year1==year2) equal = true;
                    }else{
                        equal = true;
                    }
                }
            }
        }
        return equal;
    }

    public void add(Event other){
        duplicates.add(other);
    }

    /**
     * Walks a queue copy of the input, so the caller's list is left as is. Each polled event is
     * kept, and every later event equal to it is attached through add and dropped from the queue,
     * so the output keeps the order of first occurrences. Example: A 1990-05-03, B 3 May without
     * year and C 1985-05-03 give [A holding B, C].
     */
    public static List<Event> mergeDuplicates(List<Event> events){
        List<Event> merged = new ArrayList<Event>(events.size());

        List<Event> toRemove = new ArrayList<Event>();
        Queue<Event> todo = new LinkedList<Event>(events);
        for (Event current = todo.poll();current!=null;current = todo.poll()){
            merged.add(current);
            toRemove.clear();
            for (Iterator<Event> i = todo.iterator();i.hasNext();){
                Event other = i.next();
                if (current.isEqualTo(other)){
                    current.add(other);
                    toRemove.add(other);
                }
            }
            // Removal waits until the scan has ended, so the queue is not changed while its
            // iterator is open.
            for (Iterator<Event> i = toRemove.iterator();i.hasNext();){
                Event other = i.next();
                todo.remove(other);
            }
        }

        return merged;
    }


    /**
     * Stops at the first birthday; an empty list gives false.
     */
    public static boolean checkEventsForBirthday(List<Event> events){
        boolean hasBirthday;
        for (Event e:events){
            if (e.isBirthday()){
                hasBirthday = true;
                return hasBirthday;
            }
        }
        hasBirthday = false;
        return hasBirthday;
    }


    public int getAge() {
        return age;
    }

    @Override
    public String getMergeData() {
        // The merge key is the ISO text of the date, written with or without the year as hasYear
        // says.
        String dateInInternalFormat = Date.toIso8601Date(getDateForEvent(),hasYear);
        return dateInInternalFormat;
    }

    @Override
    public String toString(){
        // Diagnostic text listing the fields in a fixed order, each followed by "; ".
        return dateForEvent+"; "+dateOfNextEvent+"; "+age+"; "+hasYear+"; "+label+"; "+calendar+"; "+type+"; "+rowId+"; "+contactId+"; ";
    }
}
