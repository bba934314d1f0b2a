/*
 * Toggle for contact query debugging. It reads and writes the static field
 * ContactQueryDebug.enabled directly instead of going through a Context as the other toggles do.
 */
package com.britevex.preferences.fragments.debugging;

import com.britevex.contacts2.data.ContactQueryDebug;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.standardfragments.BaseToggleFragment;

/**
 * Shows debug options for the contact query.
 */
public class SectionContactQuery extends BaseToggleFragment
{
  public SectionContactQuery()
  {
    super(HelpStringIds.preferences_debugging_contact_query_title,HelpStringIds.preferences_debugging_contact_query_subtitle_enabled,HelpStringIds.preferences_debugging_contact_query_subtitle_disabled);
  }
  
  @Override
  protected boolean isChecked() 
  {
    return ContactQueryDebug.enabled;
  }
  
  @Override
  protected void setChecked(boolean isChecked) 
  {
    // The assignment changes the flag for every reader in the process at once.
    ContactQueryDebug.enabled = isChecked;
  }
}
