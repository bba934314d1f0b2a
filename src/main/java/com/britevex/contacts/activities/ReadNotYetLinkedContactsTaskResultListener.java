/*
 * Receives the filtered contacts when the task finishes, or on registration afterwards.
 */
package com.britevex.contacts.activities;

import com.britevex.contacts2.container.ContactsSourceInterface;

public interface ReadNotYetLinkedContactsTaskResultListener {
    public void onDataUpdated(ContactsSourceInterface contacts);
}
