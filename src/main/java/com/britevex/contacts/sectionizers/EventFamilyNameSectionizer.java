/*
 * Picks an event's section from its family name: "smith" goes to "S", and an empty name goes to
 * the empty section.
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts.EventInfo;

public class EventFamilyNameSectionizer implements EventSectionizer {
    @Override
    public String determineSectionFor(EventInfo contact) {
        String familyName = contact.getFamilyName();
        return familyName.length()==0 ? "" : familyName.substring(0,1).toUpperCase();
    }
}
