/*
 * Callbacks that a ContactDataProvider sends to each registered listener: new contact data and a
 * search filter.
 */
package com.britevex.birthday.fragments;

import com.britevex.contacts2.container.ContactsAndEvents;

public interface ContactDataChangedInterface {
	abstract void onDataUpdated(ContactsAndEvents data);
	abstract void onApplyFilter(String searchString);
}
