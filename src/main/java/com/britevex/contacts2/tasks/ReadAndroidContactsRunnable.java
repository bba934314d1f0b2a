/*
 * Wraps ReadContactsTask.readAndroidContacts in a Runnable so the read can run on another thread;
 * the result is kept in a field, and get returns null until run has finished.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.storage.ReadContacts;

import java.util.List;

public class ReadAndroidContactsRunnable implements Runnable {

    Context context;
    List<Contact> androidContacts;
    TimingInterface timing;

    public ReadAndroidContactsRunnable(Context context, TimingInterface timing) {
        this.context = context;
        this.timing = timing;
    }

    @Override
    public void run() {
        ReadContacts rac = new ReadContacts(context);
        androidContacts = ReadContactsTask.readAndroidContacts (rac, timing);
    }

    public List<Contact> get() {
        return androidContacts;
    }
}
