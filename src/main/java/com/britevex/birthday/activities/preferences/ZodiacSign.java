/*
 * Binds the zodiac checkbox and its surrounding section to ShowZodiacsPreference. onCreate shows
 * the stored value in the checkbox, then saves the value and requests a refresh on each checkbox
 * change, and makes a tap on the section flip the stored value through togglePreference.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.preferences.ShowZodiacsPreference;
import com.britevex.contacts.db.Refresh;

public class ZodiacSign extends LocalFragment {
    public ZodiacSign(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not save the value or request a refresh.
        boolean isChecked = ShowZodiacsPreference.load(getParent());

        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.zodiacs);
        checkBox.setChecked(isChecked);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved first and then Refresh.requested() is called, so the
                // refresh sees the new value.
                ShowZodiacsPreference.save(getParent(), isChecked);
                Refresh.requested();
            }
        });

        View section = (View) getParent().findView(R.id.zodiacsSection);
        section.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePreference();
            }
        });
    }

    /**
     * Flips the stored value rather than the checkbox state. The following setChecked notifies the
     * listener from onCreate when the state differs, which saves the same value again and requests
     * another refresh.
     */
    protected void togglePreference() {
        boolean isChecked = !ShowZodiacsPreference.load(getParent());
        ShowZodiacsPreference.save(getParent(), isChecked);

        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.zodiacs);
        checkBox.setChecked(isChecked);

        Refresh.requested();
    }

}
