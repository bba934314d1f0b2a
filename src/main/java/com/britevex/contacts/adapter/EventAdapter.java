/*
 * Shows the list of events, one row per event, and lets the list jump to sections. The constructor
 * sorts the caller's event list in place by the selected sorting preference, moves missed
 * birthdays to the front, and builds an EventIndexer over the new order. The adapter observes each
 * event's change subject and the preference's selection subject. An event change posts a redraw on
 * the handler; a sorting change re-sorts, re-indexes and redraws. unregisterDataSetObserver
 * detaches both kinds of observer, so the list must unregister before the adapter is dropped.
 */
package com.britevex.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.data.ProfilePicture;
import com.britevex.birthdayviewer.preferences.DaysOrWeeksPreference;
import com.britevex.birthdayviewer.preferences.MissedBirthdaysPreference;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts.EventIndexer;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.EventSortingPreference;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.EventSorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class EventAdapter extends ArrayAdapter<String> implements Observer, SectionIndexer {
    Activity context;
    /**
     * The caller's list itself, not a copy: sorting and moveMissedBirthdaysToFront reorder it in
     * place, so the caller sees the new order too.
     */
    protected ArrayList<EventInfo> events = null;
    Handler handler;
    ImageManager manager;
    boolean showPicture = false;
    MissedBirthdaysPreference mb;

    /**
     * Re-runs the constructor's sort, missed-first move and indexing in that order, because the
     * indexer records positions that are only valid for the final order.
     */
    Observer sortingObserver = new Observer(){
        public void update(Observable arg0, Object arg1) {
            final EventSortingPreference pref = EventSortingPreference.getInstance();
            Collections.sort(events, ((EventSorting) pref.get()).getComparator());
            moveMissedBirthdaysToFront();
            indexer = new EventIndexer(events, pref.get().getSectionizer());
            notifyDataSetChanged();
        }
    };

    EventIndexer indexer;

    static class EventAdapterViewCache {
        public TextView name;
        public TextView eventType;
        public ImageView photo;
        LinearLayout photoLayout;
        public TextView birthday;
        public TextView weekday;
        public TextView age;
        public View divider;
    }

    /**
     * The superclass gets no items, so getCount, isEmpty and getView are overridden to read from
     * events instead.
     */
    public EventAdapter(Activity context, Handler handler, ImageManager manager, ArrayList<EventInfo> events) {
        super(context, R.layout.item_event_entry_birthdays);
        this.context = context;
        this.handler = handler;
        this.events = events;
        this.manager = manager;

        mb = new MissedBirthdaysPreference(context);

        for (EventInfo e : events) {
            e.getEventChanged().addObserver(this);
        }

        showPicture = ShowPhotoPreference.load(context);
        // The preference is loaded before its comparator and sectionizer are read, so the first
        // sort uses the stored choice.
        final EventSortingPreference pref = EventSortingPreference.getInstance();
        pref.load(context);
        pref.getSelectionChangedSubject().addObserver(sortingObserver);
        Collections.sort(events, ((EventSorting) pref.get()).getComparator());
        moveMissedBirthdaysToFront();
        indexer = new EventIndexer(events, pref.get().getSectionizer());
    }

    /**
     * The list unregisters from this adapter when it gets another adapter or is destroyed; the
     * adapter then lets go of the sorting preference and the events, which outlive it.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        EventSortingPreference.getInstance().getSelectionChangedSubject().deleteObserver(sortingObserver);
        for (EventInfo e : events) {
            e.getEventChanged().deleteObserver(this);
        }
    }

    /**
     * Reuses a recycled row and its tagged view cache when there is one, so the lookups by id run
     * only once per inflated row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;

        if (events == null) {
            return null;
        }

        EventInfo e = events.get(position);

        int nextAge = e.getAge();
        int daysToBirthday = e.getDaysTillNextOccurence();

        boolean useInactiveBackground = mb.missedThisBirthday(e);
        EventAdapterViewCache rowCache = null;

        row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_event_entry_birthdays, null);
        } else {
            rowCache = (EventAdapterViewCache) row.getTag();
        }

        // A recycled row without a tag is treated like a new one and gets a fresh cache.
        if (rowCache == null) {
            //Caching the Views
            rowCache = new EventAdapterViewCache();
            rowCache.photoLayout = (LinearLayout) row.findViewById(R.id.PhotoLayout);
            rowCache.photo = (ImageView) row.findViewById(R.id.photo);
            rowCache.name = (TextView) row.findViewById(R.id.heading);
            rowCache.eventType = (TextView) row.findViewById(R.id.Type);
            rowCache.weekday = (TextView) row.findViewById(R.id.DayOfWeek);
            rowCache.age = (TextView) row.findViewById(R.id.AgeAndDays);
            rowCache.birthday = (TextView) row.findViewById(R.id.DateOfBirth);
            rowCache.divider = row.findViewById(R.id.divider);
            row.setTag(rowCache);
        }

        int visiblity = showPicture ? View.VISIBLE: View.GONE;
        // The visibility is set on every call, because a recycled row may still carry the previous
        // setting.
        if (rowCache.photoLayout != null) rowCache.photoLayout.setVisibility(visiblity);
        if (visiblity != View.GONE) {
            ProfilePicture picture = null;
            if (e.hasFriend()) {
                picture = e.getFriend().getSelectedPicture();
            }
            // The picture is null when the event has no friend; showImage still gets the contact
            // id to go by.
            manager.showImage(e.getContactId(), picture, rowCache.photo);
        }

        // Every branch sets a background, even transparent, so a recycled row never keeps the
        // colour of the event it showed before. Missed birthdays are grey; events occurring today
        // get one of three colours by type.
        if (useInactiveBackground) {
            row.setBackgroundColor(Color.GRAY);
        } else {
            if (daysToBirthday == 0) {
                if (e.getType().equals(EventInfo.Type.BIRTHDAY)) {
                    row.setBackgroundColor(Color.rgb(0, 153, 204));
                } else if (e.getType().equals(EventInfo.Type.YEARLY)) {
                    row.setBackgroundColor(Color.rgb(102, 153, 0));
                } else {
                    row.setBackgroundColor(Color.rgb(255, 136, 0));
                }
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (rowCache.name != null) {
            try {
                rowCache.name.setText(e.getDisplayName());
            } catch (ArrayIndexOutOfBoundsException ex) {
                String name = e.getDisplayName();
                if (name.length()>5) {
                    String shorterName = name.substring(0, (int)(name.length()*0.3f));
                    rowCache.name.setText(shorterName);
                } else {
                    rowCache.name.setText(e.getFamilyName());
                }
            }
        }
        if (rowCache.eventType != null) rowCache.eventType.setText(e.getTypeForDisplay(context.getResources()));
        if (rowCache.weekday != null) rowCache.weekday.setText(EventInfo.getWeekday(e.getNextBirthday(), context.getResources()));

        String ageInfo;
        // The weeks preference decides between two wordings of the same age and countdown.
        if (DaysOrWeeksPreference.useWeeks()) {
            ageInfo = DescribeEvent.getTextWithYearUsingWeeks(e.getNextBirthday(), nextAge, daysToBirthday, context);
        } else {
            ageInfo = DescribeEvent.getTextWithYear(e.getNextBirthday(), nextAge, daysToBirthday, context);
        }

        if (rowCache.age != null) rowCache.age.setText(ageInfo);
        if (rowCache.birthday != null) rowCache.birthday.setText(e.getHumanReadableDate(context.getResources()));
        // The divider is hidden only on the last row, so it appears between rows and not under the
        // list.
        rowCache.divider.setVisibility( ((position!=getCount()-1) ? View.VISIBLE : View.GONE) );

        return (row);
    }

    @Override
    public int getCount() {
        if (events == null) {
            return 0;
        }
        return (events.size());
    }

    @Override
    public boolean isEmpty() {
        if (events == null) {
            return (true);
        }
        return (events.isEmpty());
    }

    /**
     * Called when an observed event changes; the redraw is posted to the handler so it runs on
     * that handler's thread. With a null handler the change is not shown until something else
     * refreshes the list.
     */
    public void update(Observable observable, Object data) {
        if (handler != null) {
            handler.post(new Runnable(){
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Moves missed birthdays to the front only when the first sorting option is selected and the
     * preference says to show missed birthdays. Both groups keep their sorted order: for [A, B, C,
     * D] with B and D missed the result is [B, D, A, C]. The list is refilled in place rather than
     * replaced, so the caller's reference stays valid.
     */
    private void moveMissedBirthdaysToFront() {
        if (EventSortingPreference.getInstance().get().getSelectedIndex()!=0) return;
        if (!mb.showMissedBirthdays()) return;

        ArrayList<EventInfo> resortedList = new ArrayList<EventInfo>();

        for (EventInfo e : events) {
            boolean missedThisBirthday = mb.missedThisBirthday(e);
            if (missedThisBirthday) {
                resortedList.add(e);
            }
        }

        for (EventInfo e : resortedList) {
            events.remove(e);
        }

        for (EventInfo e : events) {
            resortedList.add(e);
        }

        events.clear();
        for (EventInfo e : resortedList) {
            events.add(e);
        }
    }

    /**
     * The three section methods delegate to the indexer, which is rebuilt after every sort, so
     * they always follow the current order.
     */
    public int getPositionForSection(int section) {
        return (indexer.getPositionForSection(section));
    }

    public int getSectionForPosition(int position) {
        return (indexer.getSectionForPosition(position));
    }

    public Object[] getSections() {
        return (indexer.getSections());
    }
}
