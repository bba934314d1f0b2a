/*
 * Groups an event by its age rounded down to the decade; unknown ages and ages under ten fall into
 * "0".
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts2.data.Event;

public class EventAgeSectionizer implements EventSectionizer {
    @Override
    public String determineSectionFor(Event event) {
        String section;
        int age = event.getAge();
        // -99999 marks an unknown age
        if ((age == -99999) || (age < 10))
            section = "0";
        else {
            // Drops the last digit: 37 - 37 % 10 = 37 - 7 = 30, giving "30".
            int ageGroup = age - (age % 10);
            section = Integer.toString(ageGroup);
        }

        return section;
    }
}
