/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_LocalContacts as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_LocalContacts;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the local contacts setting section.
 */
public class SectionLocalContacts  extends ActivityLinkSection
{
  public SectionLocalContacts() 
  {
    super(HelpStringIds.preferences_local_contacts, HelpStringIds.preferences_local_contacts_subtitle, Preferences_LocalContacts.class);
  }
}
