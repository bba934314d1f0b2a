/*
 * Picks an event's section from its display name: "anna" goes to "A", and an empty name goes to
 * the empty section.
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts.EventInfo;

public class EventDisplayNameSectionizer implements EventSectionizer {
    @Override
    public String determineSectionFor(EventInfo contact) {
        String displayName = contact.getDisplayName();
        return displayName.length()==0 ? "" : displayName.substring(0,1).toUpperCase();
    }
}
