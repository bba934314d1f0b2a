/*
 * Binds a checkbox to the override-debug-mode preference and saves on each change; a section tap
 * toggles the box. The whole section is visible only when ApplicationMode reports a debug-signed
 * internal build.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.base.OverrideDebugModePreference;
import com.britevex.utils.ApplicationMode;

public class OverrideDebugMode extends LocalUserInterface {
    CompoundButton checkBox;

    public OverrideDebugMode(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        boolean overrideDebugMode = OverrideDebugModePreference.load(getParent());
        checkBox = (CompoundButton) getParent().findView(R.id.overrideDebug);
        checkBox.setChecked(overrideDebugMode);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OverrideDebugModePreference.save(getParent(), isChecked);
            }
        });

        View section = getParent().findView(R.id.overrideDebugSection);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePreference();
            }
        });

        // The checked state and listeners are set up even when the section ends up hidden.
        boolean isDebugMode = ApplicationMode.isDebugSignedInternal(getParent());
        section.setVisibility(isDebugMode ? View.VISIBLE : View.GONE);
    }

    protected void togglePreference() {
        // toggle changes the checked state, which fires the change listener and saves it.
        checkBox.toggle();
    }

}
