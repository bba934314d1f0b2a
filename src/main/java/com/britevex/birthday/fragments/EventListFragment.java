/*
 * Builds the birthday event list on each data update. Events whose contact is not marked included
 * are dropped, the rest are sorted, missed birthdays may be lifted to the top, and the result is
 * wrapped in an EventListAdapter. The adapter is kept in a field so that later filter calls act on
 * the list currently shown. Right after every rebuild, the current filterText is applied again. A
 * clicked position is mapped back to its contact through the adapter's event at that row.
 */
package com.britevex.birthday.fragments;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.EventsSource;
import com.britevex.contacts2.container.EventsSourceInterface;
import com.britevex.contacts2.preferences.EventSortingPreference;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class EventListFragment extends ContactDataFragmentBase {
    EventListAdapter adapter;


    @Override
    protected ListAdapter onUpdateAdapter(Context context, ContactsAndEvents data) {
        EventsSourceInterface eventSource = data.getEventSource();

        // Exclusion runs before sorting, so only kept events are sorted. Sorting must come before
        // missed birthdays are moved, because that step keeps the sorted order within each group.
        eventSource = removeExcluded(eventSource);

        eventSource.sort(context);

        eventSource = moveMissedBirthdaysToFront(context, eventSource);

        EventForContact[] events = eventSource.asArray();

        boolean showPhoto = ShowPhotoPreference.load(context);
        adapter = new EventListAdapter(context,events,getPhotoManager(),showPhoto);
        // Applies the inherited filter text again so the new adapter shows the same filtered rows
        // as the one it replaces.
        onApplyFilter(filterText);

        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> adapterView, int position) {
        EventListAdapter adapter = (EventListAdapter) adapterView.getAdapter();

        Contact contact;
        // With no adapter yet there is no contact for the position, so callers get null.
        if (adapter == null) contact = null;
        else {
            EventForContact efc = adapter.getItem(position);
            contact = efc.getContact();
        }

        return contact;
    }

    @Override
    public void onApplyFilter(String filterText) {
        if (adapter==null) return;
        if (adapter.getFilter() == null) return;
        adapter.getFilter().filter(filterText);
    }

    /**
     * Stable partition of the events. For example, sorted events A, B, C, D where B and D are
     * missed become B, D, A, C. The input is returned unchanged unless sort method 0 is chosen and
     * missed birthdays are switched on.
     */
    private EventsSourceInterface moveMissedBirthdaysToFront(Context context, EventsSourceInterface eventSource) {
        // only do this for the regular order
        int sortMethod = EventSortingPreference.load(context);
        if (sortMethod!= 0) return eventSource;

        ShowMissedBirthdaysPreference mb = new ShowMissedBirthdaysPreference(context);
        if (mb.showMissedBirthdays() == false) return eventSource;             // not activated in preferences

        List<EventForContact> originalList = new ArrayList<>(eventSource.getEvents());
        List<EventForContact> resortedList = new ArrayList<>(eventSource.getEvents().size());

        LocalDate nextBirthday;
        boolean missedThisBirthday;
        for (EventForContact e: originalList) {
            nextBirthday = e.getNextBirthday();
            missedThisBirthday = mb.missedThisBirthday(nextBirthday);

            if (missedThisBirthday) {
                resortedList.add(e);
            }
        }


        // remove drops the first element equal to each missed event, so the remaining events stay
        // in sorted order for appending.
        for (EventForContact e: resortedList) {
            originalList.remove(e);
        }

        for (EventForContact e: originalList) {
            resortedList.add(e);
        }

        EventsSourceInterface result = new EventsSource(resortedList);

        return result;
    }

    private EventsSourceInterface removeExcluded(EventsSourceInterface eventSource) {
        List<EventForContact> originalList = eventSource.getEvents();
        List<EventForContact> filteredList = new ArrayList<>(eventSource.getEvents().size());

        for (EventForContact efc: originalList) {
            if (efc.getContact().isInlcuded()) {
                filteredList.add(efc);
            }
        }
        EventsSourceInterface result = new EventsSource(filteredList);
        return result;
    }

}
