/*
 * Saves an edited event only when it differs from the original. Contact-provider events go through
 * SaveEvent, and all other events go to the app's local database. The static helpers are also
 * reachable through TestAccessor.
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.db.SaveEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.utils.StringUtils;

public class EditEvent_UpdateEventFragment extends LocalFragment {

    public EditEvent_UpdateEventFragment(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // Nothing to do
    }


    /**
     * Nothing is written when eventHasChanged finds no difference. The source of the edited event,
     * not of the original, decides which store is used.
     */
    public void onUpdateEvent(Event event, Event originalEvent, Contact selectedContact) {
        if (eventHasChanged(event, originalEvent)) {
            ContactDataSource source = event.getSource();

            if (source.equals(ContactDataSource.ANDROID)) {
                SaveEvent.editedEvent(getParent(), originalEvent, event, selectedContact);
            } else {
                onUpdateLocalEvent(event, getParent());
            }
        }
    }


    /**
     * Any one differing field counts as a change: the year flag, type, date, calendar or label.
     * The label is compared with StringUtils.areEqual, the rest by direct comparison.
     */
    private static boolean eventHasChanged(Event event, Event originalEvent) {
        return (event.hasYear() != originalEvent.hasYear() ||
                event.getType() != originalEvent.getType() ||
                event.getDateForEvent() != originalEvent.getDateForEvent() ||
                event.getCalendar() != originalEvent.getCalendar() ||
                !StringUtils.areEqual(event.getLabel(), originalEvent.getLabel()));
    }


    /**
     * The activity result is set to RESULT_OK only when Events.update reports success; otherwise
     * it is left unchanged. Because openDB sits inside the try, close runs even when opening or
     * updating throws.
     */
    protected static void onUpdateLocalEvent(Event event, Activity context) {
        LocalContactDatabase lcd = new LocalContactDatabase();
        try {
            SQLiteDatabase db = lcd.openDB(context);
            if (Events.update(db, event)) {
                context.setResult(Activity.RESULT_OK);
            }
        }
        finally {
            lcd.close();
        }
    }

    /**
     * This is an inner, non-static class, so creating one needs an instance of the fragment.
     */
    public class TestAccessor {
        public boolean eventHasChanged(Event event, Event originalEvent) {
            return EditEvent_UpdateEventFragment.eventHasChanged(event, originalEvent);
        }

        protected void onUpdateLocalEvent(Event event, Activity context) {
            EditEvent_UpdateEventFragment.onUpdateLocalEvent(event, context);
        }
    }
}
