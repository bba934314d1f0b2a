/*
 * Supplies the rows of the contacts grid. Each row shows a contact's display name, a photo loaded
 * through ImageManager when the photo preference allows it, and the events from the session event
 * list that share the contact's numeric id. The adapter keeps two lists: filtered, which is what
 * getCount, getItem and getView read, and the full data inside ContactFilter; sorting and renaming
 * are applied to both. The ArrayAdapter's own storage is never filled.
 */
package com.britevex.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.ContactFilter;
import com.britevex.contacts.ContactSortingPreference;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNameInterface;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.EventListProperty;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.data.ContactData;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.ContactSorting;
import com.britevex.properties.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ContactAdapter extends ArrayAdapter<String> {

    ImageManager manager;
    Activity context;

    protected ArrayList<ContactData> filtered = null;
    /**
     * Maps a numeric contact id to its events; built once in the constructor from the session.
     */
    HashMap<Long,ArrayList<EventInfo>> eventsPerContactId = null;
    ContactFilter filter = null;


    public ContactAdapter(Activity context, ImageManager manager, ArrayList<ContactData> contacts ) {
        // The superclass gets no items; the count and items come from the overrides that read
        // filtered.
        super (context, R.layout.item_contact_entry);

        this.context = context;
        this.manager = manager;

        // filtered is the caller's list itself, so the sort below also reorders the list the
        // activity holds.
        filtered = contacts;

        ContactSorting sorting = ContactSortingPreference.load(context);
        Collections.sort(filtered, sorting.getComparator());

        // The filter starts from that same list as its full data.
        filter = new ContactFilter(contacts, this);
        eventsPerContactId = getContactIdsWithEvents();

        showPicture = ShowPhotoPreference.load(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = null;

        if (filtered==null)
            return row;

        if (position>filtered.size())
            return row;

        ContactData contact = filtered.get(position);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        row = convertView;

        ContactAdapterViewCache viewCache = null;

        // A recycled row carries its view cache as its tag; a new row, or a recycled row without a
        // tag, gets its views looked up again.
        if (row == null) {
            row= inflater.inflate(R.layout.item_contact_entry, null);
        }
        else {
            viewCache = (ContactAdapterViewCache)convertView.getTag();

        }

        if (viewCache == null) {
            viewCache = new ContactAdapterViewCache();

            viewCache.name = (TextView) row.findViewById(R.id.Name);
            viewCache.events = (LinearLayout) row.findViewById(R.id.EventsPerContact);

            viewCache.photo = (ImageView) row.findViewById(R.id.Photo);
            viewCache.photoLayout = (LinearLayout) row.findViewById(R.id.PhotoLayout);

            viewCache.divider = row.findViewById(R.id.divider);

            row.setTag(viewCache);
        }


        viewCache.name.setText(contact.getDisplayName());

        int visibility;
        if (showPicture)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        if (viewCache.photo!=null)
            viewCache.photo.setVisibility(visibility);
        if (viewCache.photoLayout!=null)
            viewCache.photoLayout.setVisibility(visibility);
        // The photo is only requested when photos are shown.
        if (visibility!=View.GONE)
            manager.showImage(contact.getContactId(), null, viewCache.photo);



        // A recycled row may still hold event rows of the contact it showed before, so they are
        // cleared first.
        viewCache.events.removeAllViews();
        try {
            Long key = Long.parseLong(contact.getContactId());
            ArrayList<EventInfo> eventPerId = eventsPerContactId.get(key);

            if (eventPerId != null) {
                // The name gets one line when event rows follow and two lines otherwise.
                viewCache.name.setLines(1);

                for (EventInfo info : eventPerId) {

                    View eventRow = inflater.inflate(R.layout.item_event_entry_contacts_activity, null);

                    TextView date = (TextView)eventRow.findViewById(R.id.Date);

                    date.setText(info.getHumanReadableDate(context.getResources()));

                    TextView birthdayType = (TextView)eventRow.findViewById(R.id.Birthday);
                    birthdayType.setText(info.getTypeForDisplay(context.getResources()));

                    viewCache.events.addView(eventRow);
                }
            }
            else {
                viewCache.name.setLines(2);
            }
        } catch (NumberFormatException e) {
            // a contact id that isn't numeric has no events to show
        }

        // Only the last row has no divider; for example, with 5 rows the row at position 4 hides
        // it.
        boolean dividerVisible = true;
        if (position==getCount()-1)
            dividerVisible = false;

        if (dividerVisible)
            viewCache.divider.setVisibility(View.VISIBLE);
        else
            viewCache.divider.setVisibility(View.GONE);

        return (row);
    }
    public String getItem(int position) {
        if (filtered==null)
            return "";

        if (position>filtered.size())
            return "";

        // The display name is the item string, for example for the filter box's suggestions.
        return(filtered.get(position).getDisplayName());
    }

    public int getCount() {
        return( (filtered==null)
                ?
                    0
                :
                    filtered.size());
    }


    /**
     * Holds the views looked up from one inflated row so later binds of that row skip
     * findViewById.
     */
    static class  ContactAdapterViewCache {
        TextView name;
        ImageView photo;
        LinearLayout events;
        LinearLayout photoLayout;
        public View divider;
    }


    //region Event Information
    public static HashMap<Long,ArrayList<EventInfo>> getContactIdsWithEvents() {
        // Groups the session's event list by contact id; a null list gives an empty map, and
        // events whose id does not parse as a long are skipped. Example: events with ids "7", "7"
        // and "9" give {7: [first, second], 9: [third]}.
        HashMap<Long,ArrayList<EventInfo>> result = new HashMap<Long,ArrayList<EventInfo>>();

        ArrayList<EventInfo> events = (ArrayList<EventInfo>)Session.instance().getValue(EventListProperty.class);

        if (events!=null) {
            ArrayList<EventInfo> eventPerId;

            for (EventInfo info : events) {
                try {
                    Long key = Long.parseLong(info.getContactId());

                    eventPerId = result.get(key);
                    if (eventPerId==null) {
                        eventPerId = new ArrayList<EventInfo>();
                        result.put(key,eventPerId);
                    }

                    eventPerId.add(info);
                }
                catch (NumberFormatException e) {}
            }
        }

        return result;
    }
    //endregion

    //region Filtering
    public Filter getFilter () {
        return filter;
    }

    public ArrayList<ContactData> getFiltered() {
        return filtered;
    }

    public  boolean isEmpty () {
        return( (filtered == null)
                ?
                    true
                :
                    filtered.isEmpty() );
    }


    public void setFilteredData(ArrayList<ContactData> filtered) {
        this.filtered = filtered;
    }
    //endregion

    //region Display name handling
    @Override
    public void notifyDataSetChanged() {

        // The preference is read again so a changed photo setting shows on the redraw that
        // follows.
        showPicture = ShowPhotoPreference.load(context);

        super.notifyDataSetChanged();
    }

    public void sortContacts(Comparator<DisplayNameInterface> comparator) {
        // The full data and the shown list are sorted separately because filtering can make
        // filtered a different list from the filter's data.
        ArrayList<ContactData> allData = filter.getData();
        Collections.sort(allData, comparator);

        Collections.sort (filtered, comparator);
    }

    public void updateNames(DisplayName displayName) {
        // Names are updated in both lists for the same reason; when they are one list each entry
        // is simply updated twice.
        ArrayList<ContactData> allData = filter.getData();
        for (ContactData d: allData) {
            displayName.updateName(d);
        }
        for (ContactData d: filtered) {
            displayName.updateName(d);
        }
    }
    //endregion

    private boolean showPicture;
}
