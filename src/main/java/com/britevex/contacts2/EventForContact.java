/*
 * Pairs a Contact with one of its Events for sorting and display, answering the
 * EventSortingInterface queries from the event's dates and the contact's names. The list texts
 * (age-and-days, weekday, readable date, type) and the day count are cached fields.
 * updateCachedData fills them from an InitEventForContactInterface; until it or the setters run,
 * the texts are null and the count is zero.
 */
package com.britevex.contacts2;

import android.content.Context;

import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.sort.EventSortingInterface;
import com.britevex.utils.StringUtils;

import org.joda.time.LocalDate;

/**
 * Encapsulates an event (e.g. birthday) for a contact.
 */
public class EventForContact implements EventSortingInterface {
    private Contact contact;

    private Event event;
    private int daysUntilNextOccurence;

    private String ageAndDays;
    private String dayOfWeek;
    private String humanReadableDate;
    private String eventType;


    public EventForContact(Contact contact,Event event) {
        this.contact = contact;
        this.event = event;
    }

    public Contact getContact() {
        return contact;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public LocalDate getNextBirthday() {
        return event.getDateOfNextEvent();
    }

    /**
     * Returns the cached count, not a fresh computation, so it stays 0 until updateCachedData or
     * setDaysUntilNextOccurence sets it.
     */
    @Override
    public int getDaysTillNextOccurence() {
        return daysUntilNextOccurence;
    }

    @Override
    public Event.Type getType() {
        return event.getEventType();
    }

    /**
     * Used only when the contact has no display name: given and family name are each passed
     * through StringUtils.ensureNotNull and joined with a single space.
     */
    @Override
    public String getDisplayName() {
        String result = contact.getDisplayName();
        if (result==null) {
            result = StringUtils.ensureNotNull(contact.getGivenName()) + " " +StringUtils.ensureNotNull(contact.getFamilyName());
        }
        return result;
    }

    @Override
    public String getFamilyName() {
        return contact.getFamilyName();
    }

    @Override
    public String getGivenName() {
        return contact.getGivenName();
    }

    @Override
    public int getAge() {
        return event.getAge();
    }

    public void setDaysUntilNextOccurence(int daysUntilNextOccurence) {
        this.daysUntilNextOccurence = daysUntilNextOccurence;
    }

    public String getAgeAndDays() {
        return ageAndDays;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getHumanReadableDate() {
        return humanReadableDate;
    }

    public String getEventType() {
        return eventType;
    }

    public void setAgeAndDays(String ageAndDays) {
        this.ageAndDays = ageAndDays;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setHumanReadableDate(String humanReadableDate) {
        this.humanReadableDate = humanReadableDate;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The day count is fetched first because getAgeAndDays takes it as input. context is not used
     * here. Call this before reading the cached getters.
     */
    public void updateCachedData(Context context, InitEventForContactInterface eventInfo) {
        Event event = getEvent();
        int daysUntilNextEvent = eventInfo.getDaysUntilNextEvent(event);
        String dayOfWeekAtNextEvent = eventInfo.getDayOfWeek(event);
        String humanReadableDate = eventInfo.getHumandReadableDate(event);
        String ageAndDays = eventInfo.getAgeAndDays(event, daysUntilNextEvent);
        String eventType = eventInfo.getEventType(event);

        setAgeAndDays(ageAndDays);
        setDayOfWeek(dayOfWeekAtNextEvent);
        setDaysUntilNextOccurence(daysUntilNextEvent);
        setEventType(eventType);
        setHumanReadableDate(humanReadableDate);
    }

    @Override
    public String toString() {
        return contact+"; "+event;
    }
}
