/*
 * Debugging settings screen. It links several buttons to diagnostic activities and sets up the
 * debug mode, alarm and contact detail helpers. One layout section is shown only when the app runs
 * as an internal debug-signed build. Every launcher and helper is set up after the layout is
 * inflated, with the same action bar, transition and help page setup as the other preference
 * screens.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.activities.preferences.DebugAlarms;
import com.britevex.birthday.activities.preferences.DebugContactDetails;
import com.britevex.birthday.activities.preferences.OverrideDebugMode;
import com.britevex.birthday.localcontact.activities.ShowLocalDatabase;
import com.britevex.contacts.activities.DebugEvents;
import com.britevex.eventlog.activities.EventLogActivity;
import com.britevex.export.ExportToExcelActivity;
import com.britevex.timing.TimingActivity;
import com.britevex.utils.ApplicationMode;

/**
 * This class contains the preferences relating to debugging mode
 */
public class Preferences_Debugging extends StartSubTask{

	/**
	 * Each StartActitivity ties one button id in this layout to the activity class that a click
	 * opens.
	 */
	StartActitivity debugEvents = new StartActitivity(this,R.id.debugEvents, DebugEvents.class);
	StartActitivity exportToExcel = new StartActitivity(this,R.id.exportEventsToExcel, ExportToExcelActivity.class);
	StartActitivity eventLog = new StartActitivity(this,R.id.showEventLog, EventLogActivity.class);
	StartActitivity timing = new StartActitivity(this, R.id.showTimingData, TimingActivity.class);
    /**
     * Opens the screen that lists upcoming events and sends a test notification for the one the
     * user taps.
     */
    StartActitivity notifications = new StartActitivity(this,R.id.sendNotifications, Preferences_Debugging_Notifications_Send.class);
    OverrideDebugMode debugMode = new OverrideDebugMode(this);
	StartActitivity localData = new StartActitivity(this,R.id.showLocalContactData, ShowLocalDatabase.class);
	DebugAlarms debugAlarms = new DebugAlarms(this);

    DebugContactDetails debugContactDetails = new DebugContactDetails(this);

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_debugging);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=What can I do in the debugging section%3F");

		// The setup order here differs from the field order. Each launcher only looks up and wires
		// its own button, so the order does not matter to them.
		debugEvents.onCreate();
		exportToExcel.onCreate();
		eventLog.onCreate();
        debugMode.onCreate();
		localData.onCreate();
		debugAlarms.onCreate();
        timing.onCreate();
        debugContactDetails.onCreate();
		notifications.onCreate();

        // GONE rather than INVISIBLE, so the hidden section takes up no layout space in non-debug
        // builds.
        boolean isDebugMode = ApplicationMode.isDebugSignedInternal(this);
        View section_debugVersion = findView(R.id.section_debugVersion);
        section_debugVersion.setVisibility(isDebugMode ? View.VISIBLE : View.GONE );
	}
}
