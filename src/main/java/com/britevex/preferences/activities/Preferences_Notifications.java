/*
 * Activity for the notification preferences, which creates several helper objects and routes their
 * callbacks. Two helpers get request codes 1000 and 1001, and onActivityResult hands successful
 * results back to them by those codes. The behavior helper is tied to the dialog id
 * behaviorDialogId: the list dialog for that id is built in onCreateDialog, and the chosen row
 * reaches the helper through onBehaviorSelected. Two starters link widgets to the colors and
 * overview activities.
 */
package com.britevex.preferences.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.britevex.birthday.activities.StartActitivity;
import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.AdditionalNotificationPreferenceUI;
import com.britevex.birthday.activities.preferences.CustomSoundUI;
import com.britevex.birthday.activities.preferences.NotificationBehaviorUI;
import com.britevex.resources.AppResources.ArrayIds;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.resources.AppResources.LayoutIds;
import com.britevex.resources.AppResources.WidgetIds;
import com.britevex.notifications.activities.NotificationColors;
import com.britevex.notifications.activities.NotificationOverview;
import com.britevex.preferences.settings.NotificationOptions;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

/**
 * Shows the notification preferences pane.
 */
public class Preferences_Notifications extends ThemedMockedFragmentActivity 
{
  /**
   * Request code 1000 must equal the first case in onActivityResult, or results for this helper
   * are never delivered to it.
   */
  AdditionalNotificationPreferenceUI additionalNotificationUI = new AdditionalNotificationPreferenceUI(this,1000);
  /**
   * Request code 1001 pairs with the sound-selection case in onActivityResult.
   */
  CustomSoundUI customSoundUI = new CustomSoundUI(this,1001);
  
  /**
   * The behavior helper and onCreateDialog share this id, and both must use the same value so the
   * dialog is built here and not by the superclass.
   */
  protected static int behaviorDialogId = 1;
  NotificationBehaviorUI notificationBehaviorUI = new NotificationBehaviorUI(this,behaviorDialogId);

  /**
   * Each starter pairs a widget id with the activity class it opens.
   */
  StartActitivity defineColorsStarter = new StartActitivity(this,WidgetIds.defineNotificationColors,NotificationColors.class);
  StartActitivity notificationOverviewStarter = new StartActitivity(this,WidgetIds.showNotificationOverview,NotificationOverview.class);

  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    setHelpResourceId(HelpStringIds.help_url_preferences_notifications);
    
    // The helpers already exist from field initialization but are started only here, after the
    // base activity's onCreate has run.
    additionalNotificationUI.onCreate();
    customSoundUI.onCreate();
    notificationBehaviorUI.onCreate();
    defineColorsStarter.onCreate();
    notificationOverviewStarter.onCreate();
  }
  
  @Override
  protected int getLayoutResource() 
  {
    return LayoutIds.activity_preferences_notifications;
  }
  
  @Override
  protected void onActivityResult(int requestCode,int resultCode, Intent data) 
  {
    // Only RESULT_OK results are dispatched by request code, and a successful result with any
    // other code matches no case and is not passed to super either. All non-OK results go to the
    // superclass.
    if (resultCode == RESULT_OK)
      switch (requestCode)
      {
      case 1000:
        additionalNotificationUI.onAlarmUpdated(data);
        break;
      case 1001:
        customSoundUI.onSoundSelected(data);
        break;
      }
    else super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  @Deprecated
  protected Dialog onCreateDialog(int id)
  { Dialog dialog;
    // Any other id falls through to the superclass.
    if (id==behaviorDialogId)
    { 
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // The click position is the index of the tapped row in the string array and is passed on
      // unchanged.
      builder.setTitle(HelpStringIds.preferences_behavior_heading)
      .setItems(ArrayIds.preferences_notification_behavior_array,new android.content.DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) 
        { onBehaviorSelected(which);
        }});
      dialog = builder.create();
    }
    else dialog = super.onCreateDialog(id);
    return dialog;
  }
  
  public void onBehaviorSelected(int which)
  {
    // which indexes both the string array and the enum's declaration order, so the two must list
    // behaviors in the same order. For example, tapping the third row (which = 2) selects
    // values()[2], and an index past the enum's length throws ArrayIndexOutOfBoundsException.
    NotificationOptions.NotificationBehaviorType behavior = NotificationOptions.NotificationBehaviorType.values()[which];
    notificationBehaviorUI.onUpdated(behavior);
  }
}
