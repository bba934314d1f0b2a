/*
 * Binds a checkbox, a time label and a tappable layout on the parent screen to the
 * additional-notification alarm held by the AdditionalNotificationPreference singleton. onCreate
 * loads the preference, shows the alarm's time and active state, then wires two listeners.
 * Toggling the checkbox flips the stored alarm's inactive flag, saves it and asks the parent to
 * reschedule. Tapping the layout, or toggling the box when no alarm is stored, opens
 * AdditionalNotificationActivity, and an OK result from it replaces the stored alarm. The parent
 * activity must implement UpdateAdditionalAlarm, because changeAlarmStatus casts it to that type.
 */
package com.britevex.birthday.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.activities.StayInThisActivity;
import com.britevex.alarm.AlarmDefinition;
import com.britevex.birthday.backup.BackupToCloud;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.jodadateutils.Date;
import com.britevex.notifications.AdditionalNotificationActivity;
import com.britevex.utils.Convert;

import org.joda.time.DateTime;

public class AdditionalNotificationPreferenceUI extends LocalUserInterface {
    public AdditionalNotificationPreferenceUI(StartSubTask parent) {
        super(parent);
    }

    public void onCreate() {
        AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance();
        // Loading first makes pref.get() reflect the stored values; the listeners below read the
        // same singleton without loading it again.
        pref.load(getParent());

        AlarmDefinition nextAlarm = pref.get();

        updateText(nextAlarm, getParent());
        updateCheckBoxState(nextAlarm, getParent());

        CheckBox userAlarmCheckBox = (CheckBox)getParent().findView(R.id.AlarmCheckbox);

        if (userAlarmCheckBox!=null) userAlarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance();
                AlarmDefinition nextAlarm = pref.get();

                // The alarm is updated and saved before the label and checkbox are redrawn from
                // it, so the screen shows the new state.
                updateAlarmAccordingToCheckBox(nextAlarm, isChecked);
                updateText(nextAlarm, getParent());
                updateCheckBoxState(nextAlarm, getParent());

                // With no stored alarm the toggle has nothing to change, so the editor opens
                // instead, and updateCheckBoxState has just left the box unchecked.
                if (nextAlarm == null) startAdditionalNotificationActivity();
            }
        });

        View remindMeView = getParent().findView(R.id.RemindMeLayout);
        if (remindMeView!=null) remindMeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdditionalNotificationActivity();
            }
        });
    }

    /**
     * Does nothing when no alarm exists. Otherwise a checked box means active (inactive is false),
     * the preference is saved and the parent reschedules.
     */
    protected void updateAlarmAccordingToCheckBox(AlarmDefinition nextAlarm, boolean isChecked) {
        if (nextAlarm != null) {
            // Change the current alarm directly
            nextAlarm.setInactive(!isChecked);

            // Persist this change
            AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance();
            pref.save(getParent());
            changeAlarmStatus();
        }
    }

    /**
     * The box is unchecked when no alarm is stored; otherwise it is checked exactly when the alarm
     * is active. Nothing happens if the layout has no AlarmCheckbox.
     */
    private void updateCheckBoxState(AlarmDefinition nextAlarm, Activity theParent) {
        CheckBox userAlarmCheckBox = (CheckBox)theParent.findViewById(R.id.AlarmCheckbox);
        if (userAlarmCheckBox!=null) {
            if (nextAlarm!=null) {
                userAlarmCheckBox.setChecked(!nextAlarm.isInactive());
            } else {
                userAlarmCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Shows the alarm's hour and minute as formatted by Convert.timeToString with the parent as
     * context, or empty text when no alarm exists.
     */
    protected void updateText(AlarmDefinition nextAlarm, Activity theParent) {
        TextView userAlarm = (TextView)theParent.findViewById(R.id.AdditionalNotificationTime);
        if (userAlarm != null) {
            if (nextAlarm != null) {
                final String hours = Convert.timeToString(nextAlarm.getAlarmTime().getHourOfDay(), nextAlarm.getAlarmTime().getMinuteOfHour(),
                        theParent
                );
                userAlarm.setText(hours);
            } else {
                userAlarm.setText("");
            }
        }
    }

    /**
     * The cast throws ClassCastException unless the parent activity implements
     * UpdateAdditionalAlarm.
     */
    protected void changeAlarmStatus() {
        // Update alarm
        UpdateAdditionalAlarm update = (UpdateAdditionalAlarm)getParent();
        update.scheduleAdditionalAlarm();
    }

    private void startAdditionalNotificationActivity() {
        // The anonymous callback fills the launch intent in initIntent and handles the returned
        // data in resultOk.
        getParent().launchActivity(AdditionalNotificationActivity.class, new StayInThisActivity(getParent()) {
            @Override
            public void initIntent(Intent intent) {
                AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance();
                AlarmDefinition d = pref.get();
                // With no stored alarm, the editor is seeded with a new alarm at
                // Date.getNextFullHour().
                if ((d==null)) d = new AlarmDefinition(Date.getNextFullHour());
                long millis = d.getAlarmTime().getMillis();

                // The time is passed as epoch milliseconds. These keys must match the ones read
                // back in resultOk.
                intent.putExtra("MILLIS", millis);
                intent.putExtra("SOUND", d.isPlayingSound());
                intent.putExtra("VIBRATE", d.isVibrating());
            }

            @Override
            public void resultOk(Intent data) {
                final DateTime now = new DateTime();

                AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance();
                // A new alarm replaces the old one rather than editing it, and changeTimeTo
                // overwrites the time given to the constructor.
                AlarmDefinition d = new AlarmDefinition(new DateTime());
                // Missing extras fall back to the current time, and to false for sound and
                // vibration.
                long nextEventMillis = data.getLongExtra("MILLIS", now.getMillis());
                d.changeTimeTo(new DateTime(nextEventMillis));
                d.setPlayingSound(data.getBooleanExtra("SOUND", false));
                d.setVibrating(data.getBooleanExtra("VIBRATE", false));
                // An edited alarm is always stored as active, so the checkbox ends up checked.
                d.setInactive(false);
                pref.set(d);
                pref.save(getParent());
                // Unlike the checkbox path, a completed edit also starts a cloud backup before the
                // screen is refreshed and the alarm rescheduled.
                BackupToCloud.backup(getParent());
                updateText(d, getParent());
                updateCheckBoxState(d, getParent());
                changeAlarmStatus();
            }
        });
        getParent().useFadeInFadeOut();
    }
}
