/*
 * Toggle section that turns local contacts on or off. It passes a title and two subtitle ids to
 * the base toggle and reads and writes LocalContactsPreference.
 */
package com.britevex.preferences.fragments.local_contacts;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.localcontacts.settings.LocalContactsPreference;
import com.britevex.standardfragments.BaseToggleFragment;

/**
 * Preferences section: Allows to enable the local contacts.
 */
public class SectionEnable extends BaseToggleFragment 
{      
  public SectionEnable()
  {
    super(HelpStringIds.preferences_local_contacts_enable,HelpStringIds.preferences_local_contacts_enable_subtitle_enabled,HelpStringIds.preferences_local_contacts_enable_subtitle_disabled);
  }

  @Override
  protected boolean isChecked() 
  {
    return LocalContactsPreference.isEnabled(getApplicationContext());
  }

  @Override
  protected void setChecked(boolean isChecked) 
  {
    // Only the preference is written here, and nothing else is refreshed.
    LocalContactsPreference.setEnabled(getApplicationContext(), isChecked);
  }
}
