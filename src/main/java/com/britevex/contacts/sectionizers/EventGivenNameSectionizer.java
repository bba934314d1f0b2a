/*
 * Picks an event's section from its given name: "john" goes to "J", and an empty name goes to the
 * empty section.
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts.EventInfo;

public class EventGivenNameSectionizer implements EventSectionizer {
    @Override
    public String determineSectionFor(EventInfo contact) {
        String givenName = contact.getGivenName();
        return givenName.length()==0 ? "" : givenName.substring(0,1).toUpperCase();
    }
}
