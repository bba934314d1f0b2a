/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_Contacts as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_Contacts;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the contacts tile.
 */
public class SectionContacts extends ActivityLinkSection
{
  public SectionContacts() 
  {
    super(HelpStringIds.preferences_contacts_settings, HelpStringIds.preferences_contacts_settings_subtitle, Preferences_Contacts.class);
  }
}
