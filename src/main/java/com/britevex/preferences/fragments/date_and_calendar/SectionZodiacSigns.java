/*
 * Toggle section for showing zodiac signs. It passes a title and two subtitle ids to the base
 * toggle and reads and writes the setting through ZodiacPreferences.
 */
package com.britevex.preferences.fragments.date_and_calendar;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.settings.ZodiacPreferences;
import com.britevex.standardfragments.BaseToggleFragment;

/**
 * Preferences section: whether the zodiac signs of people should be shown or not.
 */
public class SectionZodiacSigns extends BaseToggleFragment 
{
  public SectionZodiacSigns()
  {
    super(HelpStringIds.contact_details_zodiac_sign_heading,HelpStringIds.preferences_zodiac_sign_subtitle_enabled,HelpStringIds.preferences_zodiac_sign_subtitle_disabled);
  }

  @Override
  protected boolean isChecked() 
  {
    return ZodiacPreferences.isEnabled(getApplicationContext());
  }

  @Override
  protected void setChecked(boolean isChecked) 
  {
    // Unlike the date-order toggle, no refresh follows this write.
    ZodiacPreferences.setEnabled(getApplicationContext(),isChecked);
  }
}
