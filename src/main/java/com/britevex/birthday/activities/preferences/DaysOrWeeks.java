/*
 * Binds the UseWeeks spinner to the days-or-weeks display preference. The spinner index is saved
 * as is through DaysOrWeeksPreference, and each selection calls Refresh.requested() so the view is
 * redrawn.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.db.Refresh;

public class DaysOrWeeks extends LocalUserInterface {

	public DaysOrWeeks(StartSubTask parent) {
		super(parent);
	}

	public void onCreate() {
		Spinner useWeeks = (Spinner)getParent().findView(R.id.UseWeeks);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getParent(), R.array.preferences_use_weeks_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		useWeeks.setAdapter(adapter);
		useWeeks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
				// The raw position is stored, so reordering preferences_use_weeks_array changes
				// what saved values mean.
				DaysOrWeeksPreference.save(getParent(), i);
				Refresh.requested();
			}
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});			
		// The starting selection comes from the static getIndex, which is read without a load call
		// in this class.
		useWeeks.setSelection(DaysOrWeeksPreference.getIndex());
		adapter.notifyDataSetChanged();
	}
}
