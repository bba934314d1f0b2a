/*
 * Content observer that forwards contact changes to a ContactsChanged listener. While paused it
 * only records that a change arrived, and onResume then delivers a single deferred notification.
 */
package com.britevex.contacts;

import android.database.ContentObserver;

public class ContactsContentObserver extends ContentObserver {
    ContactsChanged listener = null;

    boolean paused = false;
    boolean updateNeeded = false;

    public ContactsContentObserver(ContactsChanged changed) {
        // No Handler is passed, so change callbacks are not posted to a looper thread.
        super(null);
        listener = changed;
    }

    public synchronized void onPause() {
        paused = true;
        // Pausing discards any change already pending, so only changes that arrive after the pause
        // are delivered on resume.
        updateNeeded = false;
    }

    public void onResume() {
        boolean pending;
        synchronized (this) {
            paused = false;
            pending = updateNeeded;
            updateNeeded = false;
        }
        // The deferred notification runs outside the lock, so the listener never runs while this
        // observer's monitor is held.
        if (pending) onChange( true );
    }

    @Override
    public void onChange( boolean selfChange ) {
        super.onChange(selfChange);
        synchronized (this) {
            if (paused) { updateNeeded = true; return; }
        }
        // The listener is called outside the synchronized block, so a slow listener does not block
        // onPause or onResume.
        if (listener != null) {
            listener.onContactsUpdated();
        }
    }

}
