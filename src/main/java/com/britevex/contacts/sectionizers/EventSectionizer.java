/*
 * Maps an event to the text label of the section it belongs to.
 */
package com.britevex.contacts.sectionizers;

import com.britevex.contacts2.data.Event;

public interface EventSectionizer {
    String determineSectionFor(Event event);
}
