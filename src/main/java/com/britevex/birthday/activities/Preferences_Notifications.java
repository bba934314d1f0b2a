/*
 * Notification settings screen with several helpers: warning period, midnight alerts, additional
 * notification, missed birthdays, custom sound and behavior, plus buttons for the colors and
 * overview screens. Two helpers start activities for results, which onActivityResult sends back to
 * them by request code. The behavior choice uses a deprecated managed dialog whose selected index
 * is turned into a NotificationBehavior and given to the behavior helper.
 */
package com.britevex.birthday.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.activities.preferences.AdditionalNotificationPreferenceUI;
import com.britevex.birthday.activities.preferences.CustomSoundUI;
import com.britevex.birthday.activities.preferences.MidnightNotifications;
import com.britevex.birthday.activities.preferences.MissedBirthdays;
import com.britevex.birthday.activities.preferences.NotificationBehaviorUI;
import com.britevex.birthday.activities.preferences.PreEventWarningPeriod;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.notifications.activities.NotificationColors;
import com.britevex.notifications.activities.NotificationOverview;

/**
 * This class contains the preferences relating to notifications
 */
public class Preferences_Notifications extends StartSubTask {

    /**
     * The two request codes must differ so onActivityResult can tell the additional notification
     * result from the custom sound result.
     */
    public static final int REQUEST_CODE_ADDITIONAL_NOTIFICATION = 1000;
    public static final int REQUEST_CODE_CUSTOM_SOUND = 1001;


    PreEventWarningPeriod preEventWarningPeriod = new PreEventWarningPeriod(this);
	MidnightNotifications midnightNotification = new MidnightNotifications(this);
	AdditionalNotificationPreferenceUI additionalNotification = new AdditionalNotificationPreferenceUI(this,REQUEST_CODE_ADDITIONAL_NOTIFICATION);
	MissedBirthdays missedBirthdays = new MissedBirthdays(this);
	CustomSoundUI customSound = new CustomSoundUI(this,REQUEST_CODE_CUSTOM_SOUND);
    /**
     * SELECT_BEHAVIOR_ID is declared lower down, but as a static field it is set during class
     * initialisation, so its value of 1 is already there when this instance field is built.
     */
    NotificationBehaviorUI notificationBehavior = new NotificationBehaviorUI(this,SELECT_BEHAVIOR_ID);
    StartActitivity notificationColors = new StartActitivity(this,R.id.defineNotificationColors, NotificationColors.class);
    StartActitivity notificationOverview = new StartActitivity(this,R.id.showNotificationOverview, NotificationOverview.class);

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_notifications);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=Help me with defining notifications!");

        preEventWarningPeriod.onCreate();
        midnightNotification.onCreate();
		additionalNotification.onCreate();
		missedBirthdays.onCreate();
		customSound.onCreate();
        notificationBehavior.onCreate();
        notificationColors.onCreate();
        notificationOverview.onCreate();
	}

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		// Only successful results go to the helpers. Cancelled or failed results go to super. A
		// successful result with any other request code is dropped and not passed to super.
		if ( resultCode == RESULT_OK) {
			if ( requestCode == REQUEST_CODE_ADDITIONAL_NOTIFICATION ) {
				additionalNotification.onAlarmUpdated(data);
			} else
				if ( requestCode == REQUEST_CODE_CUSTOM_SOUND ) {
					customSound.onSoundSelected(data);
				}
		} else {
			super.onActivityResult(requestCode, resultCode, data);			
		}
	}

    /**
     * Dialog id shared by the behavior helper's constructor and onCreateDialog; the two must agree
     * for the right dialog to be built.
     */
    protected static int SELECT_BEHAVIOR_ID = 1;

    @SuppressWarnings("deprecation")
	@Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // define the dialog for selecting the notification behavior
        Dialog dialog;

        // Builds the list dialog only for the behavior id. Other ids go to the default
        // implementation.
        if ( id == SELECT_BEHAVIOR_ID ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.preferences_behavior_heading)
                    .setItems(R.array.preferences_notification_behavior_array, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the zero-based position of the tapped item in
                            // preferences_notification_behavior_array.
                            onBehaviorSelected(which);
                        }
                    }
                    );
            dialog = builder.create();
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Maps the list position straight to an enum constant by ordinal, so the string array must
     * list behaviors in the same order as NotificationBehavior's declaration. For example,
     * position 0 selects values()[0]. A position past the last constant throws
     * ArrayIndexOutOfBoundsException.
     */
    public void onBehaviorSelected(int which) {
        NotificationBehaviorPreference.NotificationBehavior selectedBehavior = NotificationBehaviorPreference.NotificationBehavior.values()[which];
        notificationBehavior.onUpdated(selectedBehavior);
    }
}
