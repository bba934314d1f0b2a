/*
 * Presents two radio buttons for month-day versus day-month date order, checks the one matching
 * the stored preference, and saves the choice when a button click is reported.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.RadioButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.preferences.MiddleEndianPreference;
import com.britevex.contacts.db.Refresh;

public class MiddleEndian extends LocalFragment {

    RadioButton monthDay;
    RadioButton dayMonth;

    public MiddleEndian(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        monthDay = (RadioButton) getParent().findView(R.id.monthDay);
        dayMonth = (RadioButton) getParent().findView(R.id.dayMonth);
        MiddleEndianPreference.load(getParent());
        boolean isMonthDay = MiddleEndianPreference.isMonthDay();
        if (isMonthDay)
            monthDay.setChecked(true);
        else
            dayMonth.setChecked(true);
    }

    /**
     * Any view other than the monthDay button is saved as day-month. A refresh is requested on
     * every click, even when the choice has not changed.
     */
    public void onMonthDayButtonClicked(View theView) {
        if (theView == monthDay) {
            MiddleEndianPreference.save(getParent(), true);
        } else {
            MiddleEndianPreference.save(getParent(), false);
        }
        Refresh.requested();
    }
}
