/*
 * Binds a spinner to the stored calendar-system choice. The spinner's position index is the stored
 * value, so item 0 of preferences_calendar_array is saved as 0. A new selection saves the index
 * and calls Refresh.requested() so dates are recalculated.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.contacts.db.Refresh;

public class CalendarSystem extends LocalFragment {
    int spinnerResourceId;

    public CalendarSystem(MockedFragmentActivity parent, int spinnerResourceId)
    {
        super(parent);
        this.spinnerResourceId = spinnerResourceId;
    }

    /**
     * Holds the spinner position that is saved as the preference, not an identifier looked up
     * elsewhere.
     */
    int calendarSystem = 0;

	Spinner calendar;
	public void onCreate()
	{
		CalendarSystemPreference.load(getParent());
		// load must run before this static getter, so the getter returns the freshly read value.
		calendarSystem = CalendarSystemPreference.getCalendarSystem();
		
		// The spinner id comes from the constructor, so the same class can serve different
		// layouts.
		calendar = (Spinner) getParent().findView(spinnerResourceId);			

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getParent(), R.array.preferences_calendar_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		calendar.setAdapter(adapter);
		calendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
				calendarSystem = i; 
				CalendarSystemPreference.save(getParent(), calendarSystem);
				Refresh.requested();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});			
		// The selection is set after the listener is attached, so the listener may fire for the
		// restored index and save the same value again.
		calendar.setSelection(calendarSystem);			
		adapter.notifyDataSetChanged();
	}
}
