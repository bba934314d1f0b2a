/*
 * Fills a spinner with the display-name formats from a string-array resource and stores the chosen
 * position in DisplayNamePreference. Each selection saves the index and marks the preference's
 * data-changed subject dirty so its observers can react. The listener is attached before the
 * stored value is selected, so restoring the selection may also fire it and save the same index
 * again.
 */
package com.britevex.birthday.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNamePreference;

public class DisplayNames extends LocalUserInterface {
    public DisplayNames(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        Spinner displayNames = (Spinner)getParent().findView(R.id.DisplayNameFormat);
        if (displayNames!=null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getParent(), R.array.preferences_display_name_format_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            displayNames.setAdapter(adapter);

            displayNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DisplayNamePreference pref = DisplayNamePreference.getInstance();
                    pref.setIndex(position);
                    pref.save(getParent());

                    // The subject is marked dirty only after saving, so anything reacting to it
                    // reads the persisted index.
                    pref.getDataChangedSubject().setDirty();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            DisplayNamePreference pref = DisplayNamePreference.getInstance();
            pref.load(getParent());
            DisplayName value = pref.get();
            // The spinner position is the ordinal of the stored name structure, mirroring
            // setIndex(position) above, so the array resource must list formats in the same order
            // as that enum; ordinal 2, for example, selects the third entry.
            displayNames.setSelection(value.getStructure().ordinal());
            adapter.notifyDataSetChanged();
        }
    }
}
