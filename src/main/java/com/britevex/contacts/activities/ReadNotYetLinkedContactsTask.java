/*
 * Loads all contacts off the main thread, keeps only those without a local-contact link, and
 * delivers the result to a single listener. The result is cached on the task. A listener set after
 * completion therefore still receives it at once.
 */
package com.britevex.contacts.activities;

import android.content.Context;

import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.container.filter.FilterInterface;
import com.britevex.contacts2.test.TestableAsyncTask;

public class ReadNotYetLinkedContactsTask extends TestableAsyncTask<Object, Long, ContactsSourceInterface> {

    private ReadNotYetLinkedContactsTaskResultListener listener = null;
    /**
     * Set only in onPostExecute on the main thread. The local variable of the same name in
     * doInBackground does not touch it.
     */
    ContactsSourceInterface contacts = null;
    Context context;

    public ReadNotYetLinkedContactsTask(Context context) {
        this.context = context;
    }


    @Override
    protected ContactsSourceInterface doInBackground(Object... params) {
        ContactsAndEvents contactsAndEvents = BirthdayServiceBase.readContacts(context);
        contactsAndEvents.filterContacts(new FilterAndroidOnly());
        ContactsSourceInterface contacts = contactsAndEvents.getContactSource();
        return contacts;
    }

    @Override
    protected void onPostExecute(ContactsSourceInterface result) {
        contacts = result;
        if (listener != null) listener.onDataUpdated(result);
    }


    /**
     * A null argument is ignored and leaves any current listener in place; removeResultListener is
     * the way to detach.
     */
    public void setResultListener(ReadNotYetLinkedContactsTaskResultListener listener) {
        if (listener != null) {
            this.listener = listener;
            if (contacts != null) listener.onDataUpdated(contacts);
        }
    }

    public void removeResultListener() {
        this.listener = null;
    }

    public class FilterAndroidOnly implements FilterInterface {

        @Override
        public boolean isIncluded(Contact c) {
            // Null contacts are dropped; all others are kept only when they have no local contact.
            if (c==null) return false;
            return !c.hasLocalContact(); // I want all contacts that do not have a LocalContact-link
        }
    }

}
