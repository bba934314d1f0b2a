/*
 * Shows a default-theme switch only when theming is allowed and saves every change straight away.
 * On destroy, it compares the stored value with the one read at creation; if they differ, it
 * starts the app's launch activity again. The value captured in onCreate is the baseline for that
 * comparison, so onCreate must run before onDestroy. Tapping the whole section clicks the switch,
 * so section taps go through the same save listener.
 */
package com.britevex.birthday.activities.preferences;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.activities.Preferences_Global;

public class GlobalPreferences extends LocalUserInterface {
    RelativeLayout globalSettingsLayout;
    CompoundButton useDefaultTheme;
    /**
     * Value read when the screen was built; onDestroy compares it with the stored value to decide
     * whether to relaunch.
     */
    boolean useDefaultThemeValue;

    public GlobalPreferences(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        globalSettingsLayout = (RelativeLayout) getParent().findView(R.id.useDefaultThemeSection);
        useDefaultTheme = (CompoundButton) getParent().findView(R.id.useDefaultTheme);

        boolean areThemesAllowed = DefaultTheme.isThemingAllowed(getParent());
        globalSettingsLayout.setVisibility(areThemesAllowed ? View.VISIBLE : View.GONE);

        globalSettingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePreference();
            };
        });

        useDefaultThemeValue = DefaultTheme.load(getParent());
        useDefaultTheme.setChecked(useDefaultThemeValue);
        useDefaultTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DefaultTheme.save(getParent(), isChecked);
            }
        });
    }

    protected void togglePreference() {
        // performClick flips the switch and fires its change listener, so the new value is saved
        // the same way as a direct tap.
        useDefaultTheme.performClick();
    }

    public void onDestroy() {
        // When this test flag is set, no relaunch happens, whatever the theme value.
        if (!Preferences_Global.DO_NOT_RESTART_DURING_TESTS) {
            boolean currentUseDefaultThemeValue = DefaultTheme.load(getParent());
            if (currentUseDefaultThemeValue != useDefaultThemeValue) {
                // relaunch the app's launch activity
                Intent i = getParent().getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getParent().getBaseContext().getPackageName());
                // With CLEAR_TOP, any activities above an existing launch-activity instance in the
                // task are cleared.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getParent().startActivity(i);
            }
        }
    }

}
