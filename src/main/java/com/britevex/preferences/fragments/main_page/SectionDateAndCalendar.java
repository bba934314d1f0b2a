/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_DateAndCalendar as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_DateAndCalendar;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the date and calendar tile.
 */
public class SectionDateAndCalendar extends ActivityLinkSection
{
  public SectionDateAndCalendar() 
  {
    super(HelpStringIds.preferences_calendar_settings,HelpStringIds.preferences_calendar_settings_subtitle,Preferences_DateAndCalendar.class);
  }

}
