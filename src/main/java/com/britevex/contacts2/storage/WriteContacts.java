/*
 * Dispatches contact writes either to the app's local database or to the platform contacts
 * provider, creating a fresh writer for each call and returning that writer's result unchanged.
 */
package com.britevex.contacts2.storage;

import android.content.Context;

import com.britevex.contacts2.Contact;

import java.util.List;

public class WriteContacts {
	protected Context context;

    public WriteContacts(Context context) {
        this.context = context;
    }

    public boolean toLocalDatabase(Contact contact) {
        WriteLocalContacts toLocal = new WriteLocalContacts(context);
        boolean result = toLocal.toDatabase(contact);
        return result;
    }

    /**
     * Returns only the contacts that were actually stored, as decided by WriteLocalContacts.
     */
    public List<Contact> toLocalDatabase(List<Contact> contacts) {
        WriteLocalContacts toLocal = new WriteLocalContacts(context);
        List<Contact> result = toLocal.toDatabase(contacts);
        return result;
    }

    public boolean toAndroidDatabase(Contact contact) {
        WriteAndroidContacts toAndroid = new WriteAndroidContacts(context);
        boolean result = toAndroid.toDatabase(contact);
        return result;
    }
}
