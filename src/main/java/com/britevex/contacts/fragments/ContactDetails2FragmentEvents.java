/*
 * Lists the contact's events, such as birthdays, on the details screen. Each contact update hides
 * the section and removes its rows, then copies the contact's events, sorts the copy with
 * EventComparator, turns each event into a BirthdayEntry and adds one row per entry from
 * EventAdapter. An empty event list or a null contact leaves the section hidden.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.a.h;
import com.britevex.contacts.adapters.EventAdapter;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts.helpers.BirthdayEntryBuilder;
import com.britevex.contacts2.BirthdayEntry;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactAddress;
import com.britevex.contacts2.data.comparators.EventComparator;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDetails2FragmentEvents extends BaseFragment {

    Contact contact = null;
    View eventsHeadingView = null;
    LinearLayout eventsLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_events, container, false);

        eventsHeadingView   = result.findViewById(AppResources.WidgetIds.eventsHeading);
        eventsLayout        = (LinearLayout) result.findViewById(AppResources.WidgetIds.events);
        hideEvents();

        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        hideEvents();
        showEvents();
    }

    public void showEvents() {
        if (contact != null) {
            Context context = getContext();

            // Sorts a copy, so the contact's own event list keeps its order.
            List<ContactAddress> events = new ArrayList<>(contact.getEvents().size());
            events.addAll(contact.getEvents());

            if (!events.isEmpty()) {
                eventsHeadingView.setVisibility(View.VISIBLE);
                eventsLayout.setVisibility(View.VISIBLE);

                // EventComparator decides the row order; the rows below follow the sorted list.
                Collections.sort(events,new EventComparator());
                List<BirthdayEntry> data = new ArrayList<>(events.size());

                for (ContactAddress entry: events) {
                    // One BirthdayEntry per event, kept in sorted order.
                    data.add(BirthdayEntryBuilder.build(contact,entry,context));
                }

                BirthdayEntry[] entries = new BirthdayEntry[data.size()];
                data.toArray(entries);

                EventAdapter adapter = new EventAdapter(context, entries);

                // Every row is created up front and appended, without view recycling.
                for (int i=0; i<adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, null);
                    eventsLayout.addView(view);
                }

                eventsLayout.requestLayout();
            }
        }
    }

    /**
     * Removes old rows as well, because showEvents only appends.
     */
    protected void hideEvents() {
        eventsHeadingView.setVisibility(View.GONE);
        eventsLayout.setVisibility(View.GONE);
        eventsLayout.removeAllViews();
    }
}
