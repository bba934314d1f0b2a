/*
 * Callback that receives freshly loaded contacts and events data.
 */
package com.britevex.birthday.fragments;

import com.britevex.contacts2.container.ContactsAndEvents;

public interface DynamicBirthdayTaskResultListener {
    void onDataUpdated(ContactsAndEvents data);
}
