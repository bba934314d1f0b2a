/*
 * Contacts preference screen. Five preference helpers are built as fields with this activity and
 * started one by one in onCreate after the base activity setup. The action bar shows the title and
 * a back icon, and the help link points to the contacts help page. The layout comes from
 * activity_preferences_contacts.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.DaysOrWeeks;
import com.britevex.birthday.activities.preferences.DisplayNames;
import com.britevex.birthday.activities.preferences.InvisibleContacts;
import com.britevex.birthday.activities.preferences.PhotoSelection;
import com.britevex.birthday.activities.preferences.ShowPhoto;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_Contacts extends ThemedMockedFragmentActivity {
    /**
     * The helpers are created during construction, before onCreate; they receive the activity
     * here, but their own onCreate runs only after the base onCreate has finished.
     */
    DaysOrWeeks daysOrWeeksPref = new DaysOrWeeks(this);
    DisplayNames displayNamesPref = new DisplayNames(this);
    InvisibleContacts invisibleContactsPref = new InvisibleContacts(this);
    ShowPhoto showPhotoPref = new ShowPhoto(this);
    PhotoSelection photoSelectionPref = new PhotoSelection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(AppResources.HelpStringIds.help_url_preferences_contacts);

        daysOrWeeksPref.onCreate();
        displayNamesPref.onCreate();
        invisibleContactsPref.onCreate();
        showPhotoPref.onCreate();
        photoSelectionPref.onCreate();
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_contacts;
    }
}
