/*
 * Shows a checkbox for the alarm-debugging preference and saves each change immediately. Tapping
 * the surrounding section also toggles the box, which goes through the same save listener. The
 * whole section is hidden unless ApplicationMode reports the debug-signed internal mode.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.DebugAlarmsPreference;
import com.britevex.utils.ApplicationMode;

public class DebugAlarms extends LocalUserInterface
{
    /**
     * Kept as a field so togglePreference can reach it, so onCreate must run before any toggle.
     */
    CompoundButton checkBox;

    public DebugAlarms(StartSubTask parent) {
        super(parent);
    }

    public void onCreate() {
        boolean isChecked = DebugAlarmsPreference.load(getParent());
        checkBox = (CompoundButton)getParent().findView(R.id.debugAlarms);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back.
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugAlarmsPreference.save(getParent(), isChecked);
            }
        });

        View section = getParent().findView(R.id.section_debugAlarms);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box fires its change listener, so a row tap is saved exactly as a
                // direct checkbox tap would be.
                togglePreference();
            }
        });

        boolean isDebugMode = ApplicationMode.isDebugSignedInternal(getParent());
        // Outside the debug-signed internal mode the section is GONE, which also removes its click
        // target.
        section.setVisibility(isDebugMode ? View.VISIBLE : View.GONE);
    }

    protected void togglePreference() {
        checkBox.toggle();
    }
}
