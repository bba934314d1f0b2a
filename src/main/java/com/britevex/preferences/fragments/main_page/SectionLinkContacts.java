/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_LinkContacts as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_LinkContacts;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the contact linkage tile.
 */
public class SectionLinkContacts extends ActivityLinkSection
{
  public SectionLinkContacts() 
  {
    super(HelpStringIds.fragment_preferences_main_page_links_heading, HelpStringIds.fragment_preferences_main_page_links_subtitle, Preferences_LinkContacts.class);
  }
}
