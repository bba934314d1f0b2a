/*
 * Link section whose constructor gives the base class a heading, a subtitle and
 * Preferences_Notifications as the activity to open.
 */
package com.britevex.preferences.fragments.main_page;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.activities.Preferences_Notifications;
import com.britevex.standardfragments.ActivityLinkSection;

/**
 * Link to the notification preference tile.
 */
public class SectionNotifications extends ActivityLinkSection
{
  public SectionNotifications() 
  {
    super(HelpStringIds.preferences_notifications_heading, HelpStringIds.preferences_notifications_subtitle, Preferences_Notifications.class);
  }
}
