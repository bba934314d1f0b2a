/*
 * Shows or hides the "year unknown" checkbox for an event and forwards its toggles to the edit
 * listener. init decides visibility through isCheckboxVisible, sets the initial check state from
 * the event, then attaches the listener. Visibility depends on the calendar system and on where
 * the event is stored. It also depends on whether an existing year is being edited and on whether
 * the linked contact has a raw contact flagged by QueryAndroid.isMotorolaContact.
 */
package com.britevex.contacts.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.android.db.QueryAndroid;

import java.util.Set;

public class EditEvent_YearUnknownFragment extends LocalFragment {

    CompoundButton yearUnknown;
    EditEventDataChangedListener listener;

    public EditEvent_YearUnknownFragment(MockedFragmentActivity parent, EditEventDataChangedListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void onCreate() {

    }

    public void init(final Event event, Contact selectedContact, boolean originalEventHasYear, boolean editMode) {
        yearUnknown = (CompoundButton) getParent().findView(R.id.yearUndefined);

        if (yearUnknown!=null) {
            boolean checkboxVisible = isCheckboxVisible(event, selectedContact, originalEventHasYear, editMode);
            int viewVisibility;
            if (checkboxVisible) {
                viewVisibility = View.VISIBLE;
            } else {
                viewVisibility = View.GONE;
            }

            // Checked means the event has no year.
            boolean yearUnknownFlag = !event.hasYear();
            yearUnknown.setChecked(yearUnknownFlag);
            yearUnknown.setVisibility(viewVisibility);

            // The listener is attached after setChecked, so the initial state is not reported to
            // it.
            yearUnknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onYearUnkownChanged(isChecked);
                }
            });
        }
    }


    /**
     * The checkbox is hidden for any calendar other than USE_DEFAULT or GREGORIAN, and shown for
     * local events. For other sources it is hidden when editing an event that already had a year,
     * or when any raw contact of the linked contact is flagged as Motorola.
     */
    private boolean isCheckboxVisible(Event event, Contact selectedContact, boolean originalEventHasYear, boolean editMode) {
        CalendarSystem calendar = event.getCalendar();
        boolean isCustomEvent = !((calendar.equals(CalendarSystem.USE_DEFAULT)) || (calendar.equals(CalendarSystem.GREGORIAN)));
        if (isCustomEvent) {
            // If it is a custom calendar I do not support the general year-unknown flag
            return false;
        }

        if (event.getSource().equals(ContactDataSource.LOCAL)) {
            // Support unknown year for local birthdays
            return true;
        } else {
            // For android contacts the checkbox is hidden when editing an event that already has a year,
            // and for contacts that have a Motorola raw contact.

            if (!(editMode && originalEventHasYear)) {
                // selectedContact is dereferenced only on this path. Example: a new event
                // (editMode false) on a contact without an Android contact skips the loop and
                // shows the checkbox.
                if (selectedContact.hasAndroidContact()) {
                    Set<Long> rawContactIds = selectedContact.getAndroidContact().getRawContactIds();
                    // The first flagged raw contact is enough to hide the checkbox.
                    for (long rawContactId : rawContactIds) {
                        if (QueryAndroid.isMotorolaContact(rawContactId, getParent())) return false;
                    }
                }
                return true;
            } else
                return false;
        }
    }
}
