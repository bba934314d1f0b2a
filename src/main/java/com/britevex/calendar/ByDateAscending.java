/*
 * Orders events so the soonest next birthday comes first. Events that have a next birthday come
 * before those that have none. Among dated events, fewer days until the next occurrence sorts
 * earlier.
 */
package com.britevex.calendar;

import com.britevex.contacts.EventInfo;

import java.util.Comparator;

public final class ByDateAscending implements Comparator<EventInfo> {
    @Override
    public int compare(EventInfo event1, EventInfo event2) {
        int result = 0;

        // When neither event has a next birthday, result stays 0 and the two compare equal.
        if (event1.getNextBirthday() != null || event2.getNextBirthday() != null) {
            if (event1.getNextBirthday() != null && event2.getNextBirthday() == null)
                result = -1;
            else if (event1.getNextBirthday() == null && event2.getNextBirthday() != null)
                result = 1;
            else {
                int birthday0 = event1.getDaysTillNextOccurence();
                int birthday1 = event2.getDaysTillNextOccurence();
                // Equal day counts, such as 3 and 3, give 0. Counts of 2 and 5 give -1.
                if (birthday0 != birthday1)
                    result = birthday0 < birthday1 ? -1 : 1;
            }
        }

        return result;
    }

}
