/*
 * Binds a checkbox to the midnight-notification preference, loading its stored value once and
 * saving on every change; a tap on the surrounding section clicks the checkbox, so both paths save
 * the same way.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;

public class MidnightNotifications extends LocalUserInterface {
    CompoundButton checkBox;
    
    public MidnightNotifications(StartSubTask parent) {
        super(parent);
    }
    
    @Override
    public void onCreate() {
        checkBox = (CompoundButton) getParent().findView(R.id.midnightNotification);
        // When the checkbox is absent from the layout, nothing is loaded and no section listener
        // is attached.
        if (checkBox!=null) {
            boolean isChecked = MidnightNotificationPreference.load(getParent());
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MidnightNotificationPreference.save(getParent(),isChecked);
                }
            });
            
            View section = getParent().findView(R.id.midnightNotificationSection);
            section.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // performClick flips the box and fires its change listener, which does the
                    // save.
                    checkBox.performClick();
                }
            });
        }
    }

}
