/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_Debugging as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_Debugging;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the debugging preferences tile
 */
public class SectionDebugging  extends ActivityLinkSection
{
  public SectionDebugging() 
  {
    super(HelpStringIds.preferences_debugging, HelpStringIds.preferences_debugging_subtitle, Preferences_Debugging.class);
  }
}
