/*
 * Debugging preference screen. Starters built as fields pair widget ids with debug screens for
 * events, Excel export, event log, timing, local contact data and notification sending. Preference
 * helpers cover debug mode override, alarms, contact details and internal-only display. All are
 * started in onCreate after base setup. The debug-version section is visible only on debug builds,
 * and a clickable section fakes advertisement failures by raising the counters that
 * CheckNetworkAndAdvertisements reads.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.britevex.birthday.activities.StartActitivity;
import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.DebugAlarms;
import com.britevex.birthday.activities.preferences.DebugContactDetails;
import com.britevex.birthday.activities.preferences.OverrideDebugMode;
import com.britevex.birthday.activities.preferences.ShowOnlyInternal;
import com.britevex.birthday.localcontact.activities.ShowLocalDatabase;
import com.britevex.build.BuildInfo;
import com.britevex.contacts.activities.DebugEvents;
import com.britevex.eventlog.activities.EventLogActivity;
import com.britevex.export.activities.ExportToExcelActivity;
import com.britevex.licensing.storage.AdvertAttemptCounter;
import com.britevex.licensing.storage.AdvertFailureCounter;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.timing.TimingActivity;

public class Preferences_Debugging extends ThemedMockedFragmentActivity {
    /**
     * Each starter pairs a widget id with an activity class, and its onCreate is called in
     * onCreate below with the other helpers.
     */
    StartActitivity debugEventsStarter = new StartActitivity(this, AppResources.WidgetIds.debugEvents, DebugEvents.class);
    StartActitivity exportEventsStarter = new StartActitivity(this, AppResources.WidgetIds.exportEventsToExcel, ExportToExcelActivity.class);
    StartActitivity eventLogStarter = new StartActitivity(this, AppResources.WidgetIds.showEventLog, EventLogActivity.class);
    StartActitivity timingStarter = new StartActitivity(this, AppResources.WidgetIds.showTimingData, TimingActivity.class);
    StartActitivity notificationsStarter = new StartActitivity(this, AppResources.WidgetIds.sendNotifications, Preferences_Debugging_Notifications_Send.class);

    OverrideDebugMode overrideDebugModePref = new OverrideDebugMode(this);
    StartActitivity localContactStarter = new StartActitivity(this, AppResources.WidgetIds.showLocalContactData, ShowLocalDatabase.class);
    DebugAlarms debugAlarmsPref = new DebugAlarms(this);

    DebugContactDetails debugContactDetailsPref = new DebugContactDetails(this);
    ShowOnlyInternal showOnlyInternalPref = new ShowOnlyInternal(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(AppResources.HelpStringIds.help_url_preferences_debugging);

        debugEventsStarter.onCreate();
        exportEventsStarter.onCreate();
        eventLogStarter.onCreate();

        overrideDebugModePref.onCreate();
        localContactStarter.onCreate();
        debugAlarmsPref.onCreate();
        timingStarter.onCreate();

        debugContactDetailsPref.onCreate();
        notificationsStarter.onCreate();

        showOnlyInternalPref.onCreate();

        // Visibility is decided at each creation. On a non-debug build the section is GONE, so it
        // takes no space in the layout.
        boolean debugBuild = BuildInfo.isDebugBuild(this);
        findView(AppResources.WidgetIds.section_debugVersion).setVisibility(debugBuild ? View.VISIBLE : View.GONE);

        findViewById(AppResources.WidgetIds.secion_simulateAdvertsFail).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        simulateAdvertFailure();
                    }
                }
        );

    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_debugging;
    }

    /**
     * Increments the failure counter once and the attempt counter fourteen times, more than the 12
     * at which CheckNetworkAndAdvertisements reports its failure limit. The toast is the only
     * feedback, because nothing else on this screen shows the counters.
     */
    protected void simulateAdvertFailure() {
        AdvertFailureCounter.increment(this);
        for (int i=0; i<14; i++)
            AdvertAttemptCounter.increment(this);

        Toast.makeText(this, "Increased failed advertisement attempts", Toast.LENGTH_SHORT).show();
    }
}
