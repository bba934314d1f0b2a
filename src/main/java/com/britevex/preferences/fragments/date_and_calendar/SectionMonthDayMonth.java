/*
 * Toggle section that stores whether dates are shown month before day. It passes a title and two
 * subtitle ids to the base toggle, reads and writes MiddleEndianPreference through isChecked and
 * setChecked, and refreshes contacts after each change.
 */
package com.britevex.preferences.fragments.date_and_calendar;

import com.britevex.contacts.refresh.ContactsRefresher;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.calendar.settings.MiddleEndianPreference;
import com.britevex.standardfragments.BaseToggleFragment;

/**
 * Preferences section: whether dates should be shown month/day or day/month (middle endian or not).
 */
public class SectionMonthDayMonth extends BaseToggleFragment 
{
  public SectionMonthDayMonth()
  {
    super(HelpStringIds.preferences_middle_endian,HelpStringIds.preferences_middle_endian_subtitle_month_day,HelpStringIds.preferences_middle_endian_subtitle_day_month);
  }
  
  @Override
  protected boolean isChecked() 
  {
    return MiddleEndianPreference.isMiddleEndian(getApplicationContext());
  }

  @Override
  protected void setChecked(boolean isChecked)
  {
    MiddleEndianPreference.setMiddleEndian(getApplicationContext(), isChecked);
    // The refresh follows the write, so it runs with the new order already stored.
    ContactsRefresher.refresh();
  }

}
