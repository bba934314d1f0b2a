/*
 * Lists the events of a single contact on its details screen, inflating a new row for each call.
 * An event with a friend and an empty contact id counts as a Facebook event. Tapping such a row
 * opens Facebook for that friend, and its delete button shows the Facebook icon and does the same.
 * Tapping any other row opens the event editor, and its delete button deletes the event.
 */
package com.britevex.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.StartEditEvents;
import com.britevex.contacts.db.DeleteEvent;
import com.britevex.fb.OpenFacebookOnClickListener;

import java.util.ArrayList;

public class EventsForContactDetailsAdapter extends ArrayAdapter<String> {
    StartSubTask context;
    /**
     * Used directly as the data source; the superclass gets no items, so the count methods below
     * read this list.
     */
    protected ArrayList<EventInfo> events = null;

    public EventsForContactDetailsAdapter(StartSubTask context, ArrayList<EventInfo> events) {
        super(context, R.layout.item_contact_entry);
        this.context=context;
        this.events = events;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;

        if (events == null) return null;

        EventInfo e = events.get(position);

        // An empty contact id together with a friend marks an event that exists only on Facebook;
        // it has no local contact to edit or delete.
        boolean isFacebookEvent = e.hasFriend() && e.getContactId().equals("");

        int nextAge = e.getAge();
        int daysToBirthday = e.getDaysTillNextOccurence();

        View.OnClickListener listener;
        if (isFacebookEvent) {
            listener = new OpenFacebookOnClickListener(e.getFriend());
        } else {
            listener = new StartEditEvents(context, e, false);
        }

        // convertView is ignored, so listeners and the delete icon never carry over from another
        // event's row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.item_event_entry_contact_details, null);

        LinearLayout leftSide = (LinearLayout) row.findViewById(R.id.LeftSide);

        TextView eventType=(TextView)row.findViewById(R.id.EventType);
        eventType.setText(e.getTypeForDisplay(context.getResources()));

        TextView weekday=(TextView)row.findViewById(R.id.Weekday);
        if (weekday!=null) weekday.setText(EventInfo.getWeekday(e.getNextBirthday(), context.getResources()));

        TextView birthday=(TextView)row.findViewById(R.id.Birthday);
        birthday.setText(e.getHumanReadableDate(context.getResources()));

        String ageInfo;
        if (DaysOrWeeksPreference.useWeeks()) {
            ageInfo = DescribeEvent.getTextWithYearUsingWeeks(e.getNextBirthday(), nextAge, daysToBirthday, context);
        } else {
            ageInfo = DescribeEvent.getTextWithYear(e.getNextBirthday(), nextAge, daysToBirthday, context);
        }
        TextView age=(TextView)row.findViewById(R.id.Age);
        age.setText(ageInfo);

        ImageButton delete = (ImageButton) row.findViewById(R.id.DeleteEvent);
        // For Facebook events the delete button is turned into a Facebook shortcut, since there is
        // no local event to delete.
        if (isFacebookEvent) {
            Bitmap fb = BitmapFactory.decodeResource(context.getResources(), R.drawable.facebook_icon_local);
            delete.setImageBitmap(fb);
            delete.setOnClickListener(new OpenFacebookOnClickListener(e.getFriend()));
        } else {
            delete.setOnClickListener(new DeleteEvent(context, e));
        }

        // The same listener goes on the row and on its child views so a tap on any of them does
        // the same thing, including children that would otherwise take the click themselves.
        row.setOnClickListener(listener);
        eventType.setOnClickListener(listener);
        birthday.setOnClickListener(listener);
        age.setOnClickListener(listener);
        leftSide.setOnClickListener(listener);

        return(row);
    }

    @Override
    public int getCount() {
        if (events == null) return 0;
        return(events.size());
    }

    @Override
    public boolean isEmpty() {
        if (events == null) return (true);
        return(events.isEmpty());
    }
}
