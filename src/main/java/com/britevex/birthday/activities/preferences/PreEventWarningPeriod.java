/*
 * Fills the advance-reminder spinner with 61 day-period labels and uses each spinner position
 * directly as the stored reminder value; every selection saves and requests a refresh.
 * initDateSpinner is static and is also used by the missed-birthdays screen, so both spinners
 * share the same position meanings.
 */
package com.britevex.birthday.activities.preferences;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.contacts.db.Refresh;
import com.britevex.utils.TextUtils;

public class PreEventWarningPeriod extends LocalUserInterface {

    public PreEventWarningPeriod(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        Spinner warningPeriod = (Spinner) getParent().findView(R.id.ReminderPeriod);
        ArrayAdapter<String> warningAdapter = new ArrayAdapter<String>(getParent(),
                android.R.layout.simple_spinner_item);
        warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        initDateSpinner(getParent().getResources(), warningAdapter);
        warningPeriod.setAdapter(warningAdapter);

        warningPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Position i is saved as is: 0 is no warning, 1 is one day, and 2 to 60 are that many
            // days.
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                AdvanceReminderPreference.save(getParent(),i);
                Refresh.requested();
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        // The listener is already attached, so restoring the stored position can report a
        // selection and save the same value again.
        warningPeriod.setSelection(AdvanceReminderPreference.load(getParent()));
        warningAdapter.notifyDataSetChanged();
    }

    /**
     * Appends labels without clearing the adapter, so the caller must pass an empty adapter for
     * positions to line up with day counts: index 0 is the no-warning text, index 1 the one-day
     * text, then indexes 2 to 60 from a template.
     */
    public static void initDateSpinner(Resources resources, ArrayAdapter<String> warningAdapter) {
        String none = resources.getString(R.string.preferences_no_warning_period);
        warningAdapter.add(none);
        warningAdapter.add(resources.getString(R.string.preferences_warning_period_one_day));
        String values = resources.getString(R.string.preferences_warning_period);
        // Starts at 2 because 0 and 1 have their own strings; for example, i = 5 substitutes "5"
        // for the days parameter, and the bound of 60 gives 59 templated entries.
        for (int i = 2; i <= 60; i++) {
            String entry = TextUtils.replaceParam("days", Integer.toString(i), values);
            warningAdapter.add(entry);
        }
    }
}
