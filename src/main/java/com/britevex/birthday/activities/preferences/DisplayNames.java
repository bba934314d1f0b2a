/*
 * Builds the display-name format spinner from a string-array resource, selects the entry matching
 * the stored preference, and on each selection stores the chosen position, marks the preference's
 * change subject dirty and requests a refresh. The listener is attached before the stored value is
 * applied, so restoring the selection can report an item selected and write the same value back.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.db.Refresh;

public class DisplayNames extends LocalUserInterface {

    public DisplayNames(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        Spinner displayNames = (Spinner) getParent().findView(R.id.DisplayNameFormat);
        // The spinner is optional in the layout; without it nothing is wired and no preference is
        // loaded.
        if (displayNames != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getParent(),
                    R.array.preferences_display_name_format_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            displayNames.setAdapter(adapter);
            displayNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                    DisplayNamePreference pref = DisplayNamePreference.getInstance();
                    // The raw spinner position is stored as the index, so the order of the array
                    // resource has to match the order of the DisplayName structure ordinals used
                    // to restore the selection below.
                    pref.setIndex(position);
                    pref.save(getParent());
                    pref.getDataChangedSubject().setDirty();
                    Refresh.requested();
                }

                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            DisplayNamePreference pref = DisplayNamePreference.getInstance();
            pref.load(getParent());
            DisplayName value = pref.get();
            // The selection uses the ordinal of the loaded structure; for example, ordinal 2
            // selects the third array entry.
            displayNames.setSelection(value.getStructure().ordinal());
            adapter.notifyDataSetChanged();
        }
    }

}
