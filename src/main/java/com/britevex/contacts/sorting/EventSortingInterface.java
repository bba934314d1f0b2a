/*
 * Getters for an event's names, next birthday, days until its next occurrence, age and type, which
 * sorting works from.
 */
package com.britevex.contacts.sorting;

import com.britevex.contacts.EventInfo;

import org.joda.time.LocalDate;

public interface EventSortingInterface {
    String getDisplayName();
    String getGivenName();
    String getFamilyName();
    LocalDate getNextBirthday();
    int getDaysTillNextOccurence();
    int getAge();
    EventInfo.Type getType();
}
