/*
 * Main activity built on BirthdayViewerBase. It saves and restores the AddContact state alongside
 * the activity state and handles the menu items it adds. In onCreate it installs a static hook on
 * AdditionalNotificationPreferenceUI, which reschedules the additional notification and toasts its
 * time. onDestroy clears that hook only if this instance still owns it. startService registers for
 * updates, takes a wake lock and starts BirthdayService with an UPDATE_ALL action.
 */
package com.britevex.birthday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.alarm.DefineNextAlarm;
import com.britevex.base.Convert;
import com.britevex.birthday.activities.Preferences_MainPage;
import com.britevex.birthday.activities.preferences.AdditionalNotificationPreferenceUI;
import com.britevex.contacts.AddContact;
import com.britevex.contacts.activities.ContactsActivity;
import com.britevex.fb.activities.ShowFriendsActivity;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.notifications.receivers.UserAdditionalAlarmReceiver;

import java.util.Calendar;

public class BirthdayViewer extends BirthdayViewerBase {
	
	AddContact addContact = new AddContact();

	/**
	 * Kept so onDestroy can compare by identity against the static field.
	 */
	private DefineNextAlarm nextAlarmHook;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State is restored before initCallback binds the helper to this activity.
		addContact.restoreInstanceState(savedInstanceState);
		addContact.initCallback(this);

        nextAlarmHook = new DefineNextAlarm() {
            @Override
            public void run(Context context) {
                if (context != null) {
                    // A return of -1 means nothing was scheduled and no toast is shown. Otherwise
                    // the value is epoch milliseconds.
                    long msForNextAlarm = UserAdditionalAlarmReceiver.scheduleNextEvent(BirthdayViewer.this.getApplicationContext());
                    if (msForNextAlarm != -1) {
                        String message = context.getResources().getString(R.string.preferences_additional_notification);
                        Calendar nextAlarm = Calendar.getInstance();
                        nextAlarm.setTimeInMillis(msForNextAlarm);
                        // Milliseconds that fall at 18:30 local time give hour 18 and minute 30,
                        // which Convert formats for display.
                        String time = Convert.timeToString(nextAlarm.get(Calendar.HOUR_OF_DAY),nextAlarm.get(Calendar.MINUTE),context);
                        message += " " + time;
                        Toast toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        };
        // This is a static slot. A later activity instance overwrites the hook set by an earlier
        // one.
        AdditionalNotificationPreferenceUI.scheduleNextAlarm = nextAlarmHook;

       LicenseManager.remove(this, LicenseFeatures.SHOW_UPGRADE_MENU_ITEM);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle state) {
    	super.onSaveInstanceState(state);
    	addContact.onSaveInstanceState(state);
    }


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	BirthdayService.removeUpdateRequest(handler, this);
    	// Clearing only our own hook keeps a newer instance's hook alive when an older instance is
    	// destroyed after it.
    	if (AdditionalNotificationPreferenceUI.scheduleNextAlarm == nextAlarmHook) {
    		AdditionalNotificationPreferenceUI.scheduleNextAlarm = null;
    	}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class handles items first. If it consumed the item, nothing here runs and true
		// is returned.
		if(!super.onOptionsItemSelected(item)) {

			int id = item.getItemId();
			if (id == R.id.menu_about) {
				launchActivity(About.class);
			} else if (id == R.id.menu_friends) {
				launchActivity(ShowFriendsActivity.class);
			} else if (id == R.id.menu_preferences) {
				launchActivity(Preferences_MainPage.class);
			} else if (id == R.id.menu_contacts) {
				launchActivity(ContactsActivity.class);
			} else if (id == R.id.menu_add_contact) {
				addContact.addNewContact(this);
			} else {
				// Unknown ids report false, so other handlers can still process them.
				return false;
			}

			return true;
		}

		return true;
	}

    @Override
    protected void scheduleAlarms() {
        OnAlarmReceiver.scheduleNextEvent(getApplicationContext());
    }

    @Override
    protected void startService() {
        // The handler is registered and the wake lock requested before the service is started. The
        // state flag is then set to record the start.
        BirthdayService.requestUpdate(handler, this);
        BirthdayService.requestWakeLock(this);
        Intent intent = new Intent(this, BirthdayService.class);
        intent.setAction("com.britevex.birthday.UPDATE_ALL");
        startService(intent);
        state.setServiceStarted(true);
    }

}
