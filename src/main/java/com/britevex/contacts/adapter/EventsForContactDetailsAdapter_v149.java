/*
 * Builds one list row per EventForContact on a contact-details screen, filling the event type,
 * weekday, date and age text from the item. A tap on the row, the left-side container or any of
 * the three main text views starts editing through one StartEditEvents_v149 listener. The delete
 * button gets a DeleteEvent_v149 handler that receives the ContactsChanged listener passed to the
 * constructor. Each call inflates a new row and ignores convertView.
 */
package com.britevex.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.ContactsChanged;
import com.britevex.contacts.DeleteEvent_v149;
import com.britevex.contacts.StartEditEvents_v149;
import com.britevex.contacts2.EventForContact;

public class EventsForContactDetailsAdapter_v149 extends ArrayAdapter<EventForContact>
{
	Activity activity;
	ContactsChanged listener;

	public EventsForContactDetailsAdapter_v149(Activity context, EventForContact objects[], ContactsChanged listener) {
		super(context, R.layout.item_contact_entry, objects);
		this.activity = context;
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventForContact e = getItem(position);

		// This local shadows the listener field, so the delete handler below has to reach the
		// field as this.listener.
		View.OnClickListener listener = new StartEditEvents_v149(activity, e);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.item_event_entry_contact_details, null);

		LinearLayout leftSide = (LinearLayout) row.findViewById(R.id.LeftSide);

		TextView eventType = (TextView) row.findViewById(R.id.EventType);
		eventType.setText(e.getEventType());

		TextView dayOfWeek = (TextView) row.findViewById(R.id.Weekday);
		// The Weekday view is null-checked because the layout may not contain it; the other views
		// are used without a check.
		if (dayOfWeek!=null) {
			dayOfWeek.setText(e.getDayOfWeek());
		}

		TextView date = (TextView) row.findViewById(R.id.Birthday);
		date.setText(e.getHumanReadableDate());

		TextView ageView = (TextView) row.findViewById(R.id.Age);
		ageView.setText(e.getAgeAndDays());

		ImageButton delete = (ImageButton) row.findViewById(R.id.DeleteEvent);
		delete.setOnClickListener(new DeleteEvent_v149(getContext(), e, this.listener));

		row.setOnClickListener(listener);
		eventType.setOnClickListener(listener);
		date.setOnClickListener(listener);
		ageView.setOnClickListener(listener);
		leftSide.setOnClickListener(listener);

		return row;
	}
}
