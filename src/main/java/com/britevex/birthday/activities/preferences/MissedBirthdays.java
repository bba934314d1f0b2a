/*
 * Fills a spinner with the same day-period entries as the advance-reminder setting and uses each
 * spinner position directly as the stored missed-birthdays value. Every selection saves the value
 * and requests a refresh.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;

public class MissedBirthdays extends LocalUserInterface {

    public MissedBirthdays(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        Spinner afterEventIndicatorPeriod = (Spinner) getParent().findView(R.id.AfterEventIndicatorPeriod);
        ArrayAdapter<String> warningAdapter = new ArrayAdapter<String>(getParent(),
                android.R.layout.simple_spinner_item);
        warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Reuses the shared helper, so position 0 means no period, 1 means one day, and positions
        // 2 to 60 mean that many days: 61 entries in all.
        PreEventWarningPeriod.initDateSpinner(getParent().getResources(),
                warningAdapter);
        afterEventIndicatorPeriod.setAdapter(warningAdapter);
        afterEventIndicatorPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                ShowMissedBirthdaysPreference.save(getParent(), i);
                Refresh.requested();
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
        int missedBirthdays = ShowMissedBirthdaysPreference.load(getParent());
        // The stored value is used as the position directly; for example, 7 selects the seven-day
        // entry.
        afterEventIndicatorPeriod.setSelection(missedBirthdays);
        warningAdapter.notifyDataSetChanged();
    }

}
