/*
 * Global preference screen. A single GlobalPreferences helper is created as a field and started in
 * onCreate after the base setup, which also sets the back icon and help page. The helper's
 * onDestroy is called after the base activity's onDestroy.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.GlobalPreferences;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_Global extends ThemedMockedFragmentActivity {
    /**
     * Static, so one value is shared by all instances and outlives any single activity.
     */
    public static boolean globalFlag = false;
    
    GlobalPreferences globalPreferences = new GlobalPreferences(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(AppResources.HelpStringIds.help_url_preferences_globals);

        globalPreferences.onCreate();
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_global;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        globalPreferences.onDestroy();
    }
}
