/*
 * Activity for the main preferences page, built on the themed base activity. onCreate sets the
 * action bar to show the title with a back icon and attaches the help page for this screen, and
 * getLayoutResource supplies the layout id for the page.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.resources.AppResources.LayoutIds;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;

/**
 * Shows the main view of the application preferences (application settings).
 */
public class Preferences_MainPage extends ThemedMockedFragmentActivity 
{
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    setHelpResourceId(HelpStringIds.help_url_preferences_main_page);
  }
  
  @Override
  protected int getLayoutResource() 
  {
    return LayoutIds.activity_preferences_main_page;
  }
}
