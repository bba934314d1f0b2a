package com.britevex.preferences.events;

/**
 * Posted by ClearAllDataDialog when the user confirms deleting all local contacts.
 */
public class ClearAllDataEvent {
}
