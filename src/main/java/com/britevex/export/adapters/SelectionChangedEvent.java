package com.britevex.export.adapters;

/**
 * Posted by ContactSelectionAdapter when the user ticks or unticks a contact.
 */
public class SelectionChangedEvent {
}
