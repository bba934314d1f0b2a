/*
 * Link section to Preferences_Global that shows its row only when the app holds a PREMIUM license.
 */
package com.britevex.preferences.fragments.main_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.licenses.LicenseChecker;
import com.britevex.licenses.LicenseType;
import com.britevex.preferences.activities.Preferences_Global;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the global settings tile.
 */
public class SectionGlobal extends ActivityLinkSection
{
  public SectionGlobal() 
  {
    super(HelpStringIds.preferences_global_settings_heading, HelpStringIds.preferences_global_settings_heading2_subtitle, Preferences_Global.class);
  }
  
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
  {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The superclass view is always built first. Without a premium license a new empty View is
    // returned in its place, so there is no visible row to tap.
    if (!LicenseChecker.isLicensed(getApplicationContext(), LicenseType.PREMIUM))
      return new View(getApplicationContext());
    return rootView;
  }
}
