/*
 * Lists one contact's events, inflating a row per event that shows the type, weekday, date and age
 * text. The row count comes from the events list, not from the adapter's own string items. An
 * event with a friend but an empty contact id gets Facebook handling: tapping it opens the friend
 * on Facebook, and its delete button shows the Facebook icon and does the same. Other events open
 * the event editor when tapped and delete through DeleteEvent.
 */
package com.britevex.contacts;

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
import com.britevex.birthday.Preferences;
import com.britevex.contacts.db.DeleteEvent;
import com.britevex.fb.OpenFacebookOnClickListener;

import java.util.ArrayList;

public class EventsForContactDetailsAdapter extends ArrayAdapter<String> {
    /**
     * May be null; getCount and isEmpty then report an empty list, so the list asks getView for no
     * rows.
     */
    protected ArrayList<EventInfo> events = null;
    StartSubTask context;
    
    public EventsForContactDetailsAdapter(StartSubTask context, ArrayList<EventInfo> events) {
    	super(context, R.layout.item_contact_entry);
    	
        this.context = context;
        this.events = events;
    }

    /**
     * Erzeugt einen neuen Eintrag in der Liste.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View row = null;
        
        if (events == null) {
        	return row;
        }
        
        EventInfo e = events.get(position);
        
        // An event with a friend and no contact id has no local entry to edit or delete, so both
        // actions open the friend on Facebook.
        boolean isFacebookEvent = e.hasFriend() && e.getContactId().equals("");
        
        int nextAge = e.getAge();
        int daysToBirthday = e.getDaysTillNextOccurence();
        
        View.OnClickListener listener;
        
        if (isFacebookEvent) {
        	listener = new OpenFacebookOnClickListener(e.getFriend());
        } else {
        	listener = new StartEditEvents(this.context, e, false);
        }

        // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        row = inflater.inflate(R.layout.item_event_entry_contact_details, null);        

    	LinearLayout leftSide = (LinearLayout) row.findViewById(R.id.LeftSide);

    	TextView eventType = (TextView) row.findViewById(R.id.EventType);
    	eventType.setText(e.getTypeForDisplay(context.getResources()));
    	
    	TextView weekday = (TextView) row.findViewById(R.id.Weekday);
    	
    	// The weekday view is optional; a layout without R.id.Weekday skips it.
    	if (weekday != null) {
    		weekday.setText(EventInfo.getWeekday(e.getNextBirthday(), context.getResources()));
    	}

    	TextView birthday = (TextView) row.findViewById(R.id.Birthday);
    	birthday.setText(e.getHumanReadableDate(context.getResources()));

    	String ageInfo;
    	
        // The user preference chooses between week-based text and plain text for the time until
        // the next date; both get the same date, age and day count.
        if (Preferences.isUseWeeksForUpcomingDate()) {
        	ageInfo = EventInfo.getTextWithYearUsingWeeks(e.getNextBirthday(), nextAge, daysToBirthday, context);
        } else {
        	ageInfo = EventInfo.getTextWithYear(e.getNextBirthday(), nextAge, daysToBirthday, context);
        }
        
        TextView age = (TextView) row.findViewById(R.id.Age);
    	age.setText(ageInfo);

        // For Facebook events this button becomes a Facebook shortcut rather than a delete
        // control.
        ImageButton delete = (ImageButton) row.findViewById(R.id.DeleteEvent);
        if (isFacebookEvent) {
        	Bitmap fb = BitmapFactory.decodeResource(context.getResources(), R.drawable.facebook_icon);
        	delete.setImageBitmap(fb);
        	delete.setOnClickListener(new OpenFacebookOnClickListener(e.getFriend()));
        } else {
        	delete.setOnClickListener(new DeleteEvent(context, e));
        }
    	
        // The listener is set on the row and on each child view, so a tap on any of the texts also
        // triggers it.
        row.setOnClickListener(listener);
        eventType.setOnClickListener(listener);
        birthday.setOnClickListener(listener);
        age.setOnClickListener(listener);
        leftSide.setOnClickListener(listener);

        return row;
    }

    @Override
    public int getCount() {
        if (events == null) {
            return 0;
        }

        return events.size();
    }

    @Override
	public boolean isEmpty() {
        if (events == null) {
            return true;
        }

		return events.isEmpty();
	}
}
