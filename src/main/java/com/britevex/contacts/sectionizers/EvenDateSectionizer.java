/*
 * Groups an event under the abbreviated month name of its next occurrence, in the default locale;
 * for example, a next date in March gives "Mar".
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts2.data.Event;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EvenDateSectionizer implements EventSectionizer {
    DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM");

    @Override
    public String determineSectionFor(Event event) {
        LocalDate nextBirthday = event.getDateOfNextEvent();
        String section = fmt.print(nextBirthday);
        return section;
    }
}
