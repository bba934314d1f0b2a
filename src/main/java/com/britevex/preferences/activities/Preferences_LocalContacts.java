/*
 * Local contacts preference screen that only sets its layout and an action bar with title and back
 * icon; it registers no helpers and no help page.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.resources.AppResources;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class Preferences_LocalContacts extends ThemedMockedFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_local_contacts;
    }
}
