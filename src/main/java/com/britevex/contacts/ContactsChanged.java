/*
 * Callback invoked when contact data has been updated.
 */
package com.britevex.contacts;

public interface ContactsChanged {
    public void onContactsUpdated();
}
