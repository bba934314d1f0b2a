/*
 * Settings screen for options that affect the whole application: a cloud backup integration and a
 * set of global preferences. After the usual layout and action bar setup, both helpers are set up.
 * Results from the backup flow are sent back to the backup helper, and the global preferences
 * helper is told when the activity is destroyed.
 */
package com.britevex.birthday.activities;

import android.content.Intent;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.activities.preferences.GlobalPreferences;
import com.britevex.birthday.backup.BackupToCloudPreferenceIntegration;

/**
 * This class contains the preferences relating to things that affect the whole application
 */
public class Preferences_Global extends StartSubTask {

    /**
     * Request code that the backup helper is given. onActivityResult matches results against it.
     */
    public static final int REQUEST_CODE_BACKUP_CLOUD = 1000;

    public static boolean DO_NOT_RESTART_DURING_TESTS = false;

    /**
     * Gets the request code so that the activities it starts report back with a code
     * onActivityResult can recognise.
     */
    BackupToCloudPreferenceIntegration cloudBackup = new BackupToCloudPreferenceIntegration(this,REQUEST_CODE_BACKUP_CLOUD);

    GlobalPreferences globalPreferences = new GlobalPreferences(this);

    @Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_global);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=What other options are there%3F");

        cloudBackup.onCreate();
        globalPreferences.onCreate();
	}

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		// The backup result is passed on whatever the result code, so it also gets cancelled or
		// failed returns, where data may be null.
		if ( REQUEST_CODE_BACKUP_CLOUD == requestCode) {
            cloudBackup.inAllCases(data);
        }
		// super still runs for every result, including the backup result that was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown, so the helper's cleanup happens last.
        globalPreferences.onDestroy();
    }
}
