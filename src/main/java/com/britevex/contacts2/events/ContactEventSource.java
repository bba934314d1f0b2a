package com.britevex.contacts2.events;

/**
 * Where the contact events a ContactsEventHandler hands on come from: the application's event bus.
 */
public class ContactEventSource {
}
