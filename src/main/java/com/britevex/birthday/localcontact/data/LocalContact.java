/*
 * Collects a contact's dated events, seeded from a birthday string, and derives from them the next
 * birthday, the days until it and the age. getBirthday and getNextBirthday use the first
 * BIRTHDAY-typed event, while hasYear, getEvent and getAge start from the first event of any type.
 * addEvent puts each event into both events and externalData, so removeData reaches every added
 * event. The name accessors return null or an empty string.
 */
package com.britevex.birthday.localcontact.data;

import android.content.Context;

import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.HebrewDate;
import com.britevex.contacts.DisplayNameInterface;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.sorting.EventSortingInterface;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.jodadateutils.SafeInterval;
import com.britevex.jodadateutils.Today;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class LocalContact implements EventSortingInterface, DisplayNameInterface {
    ArrayList<Event> events = new ArrayList<>();
    ArrayList<LocalDatabaseAware> externalData = new ArrayList<>();

    public LocalContact(String uid,
                     String displayName,
                     String familyName, String givenName, String middleName,
                     String birthday,
                     String profileURL,
                     String accounts, boolean isSelected) {
        // birthday must not be null; an empty string, or one that Event.fromDate cannot parse,
        // leaves the contact without events. Only the birthday argument is read.
        if(birthday.length()>0) {
            Event e = Event.fromDate(birthday);
            if(e != null) addEvent(e);
        }
    }

    public boolean hasYear() {
        boolean result = false;
        if(events.size() != 0) {
            Event e = events.get(0);
            result = e.hasYear();
        }
        return result;
    }

    public boolean hasBirthday() {
        // True for any event, whatever its type.
        return (events.size() != 0);
    }

    @Override
    public void setDisplayName(String string) {

    }

    public String toString() {
        // Prints null for the next birthday and 0 for the age when there is no birthday event.
        return getNextBirthday()+"; "+getAge();
    }

    public LocalDate getBirthday() {
        LocalDate birthday = null;
        for(Event e:events) {
            if(e.getType().equals(Event.Type.BIRTHDAY)) {
                birthday = e.getDateForEvent();
                break;
            }
        }
        return birthday;
    }

    public LocalDate getNextBirthday() {
        LocalDate birthday = null;
        for(Event e:events) {
            if(e.getType().equals(Event.Type.BIRTHDAY)) {
                birthday = e.getDateOfNextEvent();
                break;
            }
        }
        return birthday;
    }

    public int getDaysTillNextOccurence() {
        LocalDate nextBirthday = getNextBirthday();
        int diff;
        // With no birthday event the result is a fixed 365 days.
        if(nextBirthday==null) {
            diff = 365;
        } else {
            LocalDate today = Today.get();
            diff = SafeInterval.daysBetween(today, nextBirthday);
        }

        return diff;
    }

    @Override
    public EventInfo.Type getType() {
        return EventInfo.Type.UNDEFINED ;
    }

    public int getAge() {
        int age = 0;
        Event e = getEvent();
        if(e != null) {
            LocalDate birthday = e.getDateForEvent();
            LocalDate nextBirthday = e.getDateOfNextEvent();

            // Age stays 0 unless the date has a real year. The calendar comes from the event's
            // stored setting, so USE_DEFAULT reaches the ISO default in Event.toChronology rather
            // than the preference, and HEBREW goes to HebrewDate because toChronology has no
            // chronology for it. The original date comes from the first BIRTHDAY event, which may
            // not be the first event e.
            if ((birthday != null) && (nextBirthday != null) && (birthday.getYear() != Event.NO_YEAR)) {
                CalendarSystem calendarSystem = e.getCalendar();
                LocalDate originalBirthdayDate = getBirthday();
                if (calendarSystem == CalendarSystem.HEBREW) {
                    age = HebrewDate.getAge(originalBirthdayDate, nextBirthday);
                } else {
                    age = CalendarConversion.getAge(originalBirthdayDate, nextBirthday, Event.toChronology(calendarSystem));
                }
            }
        }
        return age;
    }

    public Event getEvent() {
        return events.size()==0?null:events.get(0);
    }

    @Override
    public String getOriginalDisplayName() {
        return "";
    }

    public void addEvent(Event event) {
        // Both lists receive the same object, so removeData later reaches this event.
        events.add(event);

        externalData.add(event);
    }

    public void removeData(Context context) {
        for(LocalDatabaseAware data:externalData) {
            data.removeData(context);
        }
    }

    @Deprecated
    public void addNotification(NotificationInfo notification) {
        // Always throws; notifications are not kept on this type.
        throw new RuntimeException("Method not to be used!");
    }

    // Methods required by DisplayNameInterface

    @Override
    public String getMiddleName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getFamilyName() {
        return null;
    }

    @Override
    public String getGivenName() {
        return null;
    }
}
