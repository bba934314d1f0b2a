/*
 * Birthday event adapter that only supplies the layout and view ids for the shared events adapter
 * and passes the other arguments through unchanged.
 */
package com.britevex.birthday.fragments;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.adapter.EventsAdapter;
import com.britevex.contacts2.photo.PhotoManagerInterface;

public class EventListAdapter extends EventsAdapter {

    public EventListAdapter(Context context, EventForContact[] eventForContactArray, PhotoManagerInterface photoManager, boolean showPhoto) {
        super(context,eventForContactArray,photoManager, R.layout.item_event_entry_birthdays,R.id.heading,R.id.photo,R.id.Type,R.id.DayOfWeek,R.id.AgeAndDays,R.id.DateOfBirth,showPhoto);
    }
}
