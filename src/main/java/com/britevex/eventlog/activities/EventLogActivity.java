/*
 * Shows the stored event log in a list and lets the user reload it, mail it, or switch logging on
 * and off. Events come from the shared EventLog instance, which loadEvents refills before each new
 * EventLogAdapter is attached. Toggling saves the flag through EventLogActive, clears the log when
 * turning it off, and invalidates the menu so onCreateOptionsMenu relabels the enable/disable item
 * from the saved flag. Sending builds a plain-text mail body from the events already in memory,
 * without loading them again.
 */
package com.britevex.eventlog.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.EventLogActive;
import com.britevex.eventlog.LogEvent;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.mail.SendMail;
import com.britevex.utils.ApplicationMode;

import java.util.ArrayList;

public class EventLogActivity extends StartSubTask {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlog);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
        setMenuResourceId(R.menu.menu_refresh_send_screenshot);
        useFadeInFadeOut();
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);
        boolean isActive = EventLogActive.load(this);
        MenuItem item = menu.findItem(R.id.menu_enable_disable);
        if (item != null) {
            // The title names the action a tap will take: Disable while logging is active, Enable
            // otherwise.
            item.setTitle(isActive ? R.string.disable : R.string.enable);
        }
        return retValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Only items the base class did not consume are handled here, and unknown ids return false
        // so the framework can keep looking.
        if (!super.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_refresh) {
                refreshList();
            } else if (itemId == R.id.menu_send) {
                sendEventLog();
            } else if (itemId == R.id.menu_enable_disable) {
                toggleEnableDisable();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    protected void initList() {
        EventLog log = EventLog.get();
        log.loadEvents(this);

        ListView eventLog = (ListView) findView(R.id.eventLog);
        eventLog.setAdapter(new EventLogAdapter(this, log.getEvents()));
    }

    protected void refreshList() {
        ListView eventLog = (ListView) findView(R.id.eventLog);
        int firstVisible = eventLog.getFirstVisiblePosition();

        EventLog log = EventLog.get();
        log.loadEvents(this);

        // Keeps the old scroll position valid for the reloaded list, e.g. first visible 30 with 10
        // events becomes 9, and with 0 events it becomes -1 and then 0 below.
        if (firstVisible >= log.getEvents().size())
            firstVisible = log.getEvents().size() - 1;
        if (firstVisible < 0)
            firstVisible = 0;

        // A new adapter resets the scroll, so the clamped position is restored straight after.
        eventLog.setAdapter(new EventLogAdapter(this, log.getEvents()));
        eventLog.setSelection(firstVisible);
    }

    protected void sendEventLog() {
        String[] email = new String[] { "free-feedback@vendor.example" };

        // Users licensed for the default-theme feature are sent to a different feedback address.
        if (LicenseManager.isLicensed(this, LicenseFeatures.DEFAULT_THEME_LICENSE))
            email = new String[] { "feedback@vendor.example" };

        String heading = "Event Log";
        String versionNumber = ApplicationMode.version(this);
        // Debug-signed builds are marked in the version line so their reports can be told apart.
        if (ApplicationMode.isDebugSigned(this))
            versionNumber += " - Debug";

        StringBuilder b = new StringBuilder();
        b.append("\n\n--------------------------------------------\n");
        b.append("Version: ");
        b.append(versionNumber);
        b.append("\n--------------------------------------------\n\n");

        // Uses the events loaded by the last initList or refreshList, not a fresh read.
        ArrayList<LogEvent> events = EventLog.get().getEvents();
        for (LogEvent e: events) {
            b.append(e.toString());
            b.append("\n");
        }

        String message = b.toString();
        SendMail.startEmailIntent(this, email, heading, message);
    }

    protected void toggleEnableDisable() {
        // The new state is the inverse of the stored one and is saved before anything else runs.
        boolean isActive = !EventLogActive.load(this);
        EventLogActive.save(this, isActive);
        // When logging is turned off, the stored events are dropped and the list is reloaded so it
        // shows empty.
        if (!isActive) {
            EventLog.clear(this);
            refreshList();
        }
        Toast.makeText(this, isActive ? "Logging enabled" : "Logging disabled", Toast.LENGTH_SHORT).show();
        // Rebuilds the menu so the enable/disable title matches the new state.
        invalidateOptionsMenu();
    }
}
