/*
 * Shows a default-theme checkbox inside a section that is visible only when DefaultTheme allows
 * theming, and saves each toggle straight away. The value found in onCreate is kept as a snapshot.
 * onDestroy builds a new DefaultTheme, and if its setting differs from the snapshot it starts the
 * package's launch activity so the app comes back under the changed theme. onCreate must therefore
 * run before onDestroy.
 */
package com.britevex.birthday.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;

public class GlobalPreferences extends LocalUserInterface {

    LinearLayout globalSettingsLayout;
    DefaultTheme theme;
    CheckBox useDefaultTheme;
    /**
     * Snapshot of the setting when the screen opened, used only for the comparison in onDestroy.
     */
    boolean useDefaultThemeValue;

    public GlobalPreferences(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        theme = new DefaultTheme(getParent());

        globalSettingsLayout = (LinearLayout)getParent().findView(R.id.globalSettingsLayout);
        useDefaultTheme = (CheckBox) getParent().findView(R.id.useDefaultTheme);

        boolean areThemesAllowed = theme.isThemingAllowed();
        // GONE hides the whole section without leaving empty space in the layout.
        globalSettingsLayout.setVisibility(areThemesAllowed ? View.VISIBLE : View.GONE);

        useDefaultThemeValue = theme.isEnabled();
        useDefaultTheme.setChecked(useDefaultThemeValue);

        useDefaultTheme.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                theme.setEnabled(isChecked);
                theme.save(getParent());
            }
        });

    }

    public void onDestroy() {
        // Builds a new DefaultTheme for the comparison instead of using the field set up in
        // onCreate.
        DefaultTheme theme = new DefaultTheme(getParent());

        boolean currentUseDefaultThemeValue = theme.isEnabled();
        if (currentUseDefaultThemeValue!=useDefaultThemeValue) {
            // Relaunch the app's start activity so the theme change takes effect
            Intent intent = getParent().getBaseContext().getPackageManager().getLaunchIntentForPackage( getParent().getBaseContext().getPackageName() );
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above the launch activity if it is
            // already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParent().startActivity(intent);
        }
    }

}
