/*
 * Preferences screen built from separate helpers, each tied to one part of the layout:
 * display-name format, theme switch, cloud backup, additional notification, buttons that start
 * other activities, and two Boolean checkboxes. All helpers are created with this activity as
 * parent when it is instantiated, but none of them looks up views until onInitGui calls its
 * onCreate. Every pause starts a cloud backup, and onDestroy lets GlobalPreferences restart the
 * app if the theme setting changed.
 */
package com.britevex.birthday.activities;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.backup.BackupToCloud;
import com.britevex.birthday.backup.BackupToCloudPreferenceIntegration;
import com.britevex.birthday.messaging.MainMessageActivity;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;
import com.britevex.birthdayviewer.preferences.ShowZodiacsPreference;
import com.britevex.contacts.activities.DebugEvents;
import com.britevex.eventlog.activities.EventLogActivity;
import com.britevex.export.ExportToExcelActivity;
import com.britevex.fb.activities.SetupFacebookActivity;
import com.britevex.notifications.activities.NotificationColors;

public class PreferencesBase extends StartSubTask {
    DisplayNames displayNames = new DisplayNames(this);
    GlobalPreferences globalPreferences = new GlobalPreferences(this);
    BackupToCloudPreferenceIntegration cloudBackup = new BackupToCloudPreferenceIntegration(this);
    /**
     * This class does not implement UpdateAdditionalAlarm itself, so a subclass must implement it
     * for this helper's cast in changeAlarmStatus to succeed.
     */
    AdditionalNotificationPreferenceUI additionalNotification = new AdditionalNotificationPreferenceUI(this);
    ButtonToStartActitivity debugEvents = new ButtonToStartActitivity(this, R.id.DebugEvents, DebugEvents.class);
    ButtonToStartActitivity exportToExcel = new ButtonToStartActitivity(this, R.id.exportEventsToExcel, ExportToExcelActivity.class);
    ButtonToStartActitivity notificationColors = new ButtonToStartActitivity(this, R.id.DefineNotificationColors, NotificationColors.class);
    ButtonToStartActitivity socialNetworks = new ButtonToStartActitivity(this, R.id.SetupFacebook, SetupFacebookActivity.class);
    ButtonToStartActitivity userMessages = new ButtonToStartActitivity(this, R.id.EditUserDefinedMessages, MainMessageActivity.class);
    ButtonToStartActitivity eventLog = new ButtonToStartActitivity(this, R.id.showEventLog, EventLogActivity.class);
    CheckBoxForBooleanPreference midnightNotification = new CheckBoxForBooleanPreference(this, MidnightNotificationPreference.getInstance(), R.id.midnightNotification);
    CheckBoxForBooleanPreference zodiacSigns = new CheckBoxForBooleanPreference(this, ShowZodiacsPreference.getInstance(), R.id.zodiacs);

    /**
     * Each helper's onCreate looks up its own views, so this must run once the content view
     * exists.
     */
    public void onInitGui() {
        exportToExcel.onCreate();
        displayNames.onCreate();
        globalPreferences.onCreate();
        midnightNotification.onCreate();
        cloudBackup.onCreate();
        additionalNotification.onCreate();
        socialNetworks.onCreate();
        userMessages.onCreate();
        notificationColors.onCreate();
        debugEvents.onCreate();
        zodiacSigns.onCreate();
        eventLog.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause, which covers changes made through any helper on this screen.
        BackupToCloud.backup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; GlobalPreferences may start the launch activity from here if
        // the theme setting changed.
        globalPreferences.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        // Only the apply menu is inflated for this screen.
        inflater.inflate(R.menu.menu_apply, menu);
        return true;
    }

}
