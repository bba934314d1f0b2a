/*
 * Binds a spinner to the stored date-format choice. The selected position index is saved directly
 * as the preference value; a change triggers Refresh.requested() so displayed dates are redrawn.
 * The index order therefore has to match the entries of format_array.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.contacts.db.Refresh;

public class DateFormat extends LocalFragment
{

    /**
     * Spinner position last loaded or selected; it is the value written to DateFormatPreference.
     */
    int dateFormat = 0;
    Spinner formats;
    int spinnerResourceId;

    public DateFormat(MockedFragmentActivity parent, int spinnerResourceId)
    {
        super(parent);
        this.spinnerResourceId = spinnerResourceId;
    }

    @Override
    public void onCreate()
    {
        DateFormatPreference.load(getParent());
        // Reads the value that load has just fetched, so the two calls must stay in this order.
        dateFormat = DateFormatPreference.getDateFormat();

        formats = (Spinner) getParent().findView(spinnerResourceId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getParent(), R.array.format_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formats.setAdapter(adapter);
		formats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
				dateFormat = i; 
				DateFormatPreference.save(getParent(), dateFormat);
				// Requests a refresh after every selection, including one fired when the restored
				// selection is applied.
				Refresh.requested();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});			
		// Applied after the listener is attached, so restoring the saved index can itself trigger
		// a save of that index.
		formats.setSelection(dateFormat);			
		adapter.notifyDataSetChanged();
	}
}
