/*
 * Contact-link preference screen with two clickable sections, one showing a RecreateLinks dialog
 * and the other a ManualLinks dialog. Each ShowDialog helper pairs a section widget id with an
 * onShowDialog override that creates a new dialog fragment and shows it through the support
 * fragment manager. Both helpers are started in onCreate after base setup.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.britevex.birthday.activities.ShowDialog;
import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.links.ManualLinks;
import com.britevex.birthday.activities.preferences.links.RecreateLinks;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_LinkContacts extends ThemedMockedFragmentActivity {
    ShowDialog recreateLinksDialog = new ShowDialog(this, AppResources.WidgetIds.section_recreate) {
        @Override public void onShowDialog() {
            RecreateLinks dialogFragment = new RecreateLinks();

            FragmentManager fragmentManager = getParent().getSupportFragmentManager();
            // The tag names the fragment in the fragment manager so findFragmentByTag can locate
            // it later. Each call creates a new fragment instance.
            dialogFragment.show(fragmentManager, "recreateLinks");
        }
    };

    ShowDialog manualLinksDialog = new ShowDialog(this, AppResources.WidgetIds.section_manual) {
        @Override public void onShowDialog() {
            ManualLinks dialogFragment = new ManualLinks();

            FragmentManager fragmentManager = getParent().getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "manualLinks");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(AppResources.HelpStringIds.help_url_preferences_link_contacts);

        recreateLinksDialog.onCreate();
        manualLinksDialog.onCreate();
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_link_contacts;
    }
}
