/*
 * Shows and edits one user-defined extra reminder alarm on a preference screen. onCreate loads the
 * stored alarm definition into a time label and a checkbox, and wires the checkbox and the "remind
 * me" row. Toggling the checkbox saves the definition's active flag. If no definition is stored
 * yet, toggling opens AdditionalNotificationActivity instead, and so does tapping the row.
 * onAlarmUpdated turns that activity's result extras into a new active definition, saves it, backs
 * it up and refreshes the view. Each change then calls the shared static scheduleNextAlarm so the
 * pending alarm follows the saved state.
 */
package com.britevex.birthday.activities.preferences;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.alarm.DefineNextAlarm;
import com.britevex.backup.BackupToCloud;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;
import com.britevex.jodadateutils.Date;
import com.britevex.notifications.AdditionalNotificationActivity;
import com.britevex.base.Convert;

import org.joda.time.DateTime;

public class AdditionalNotificationPreferenceUI extends LocalUserInterface {
    /**
     * Request code passed to startActivityForResult when the editor is opened; its extras are the
     * same MILLIS, SOUND and VIBRATE keys that onAlarmUpdated reads back.
     */
    private int AdditionalNotificationId;

    /**
     * Static, so one scheduler is shared by every instance; while it is null, changes are still
     * saved but changeAlarmStatus does nothing.
     */
    public static DefineNextAlarm scheduleNextAlarm = null;

    public AdditionalNotificationPreferenceUI(StartSubTask parent, int requestCode)
    {
        super(parent);
        this.AdditionalNotificationId = requestCode;
    }

    public void onCreate()
    {
        // display current value
        AlarmDefinition nextAlarm = AdditionalNotificationPreference.load(getParent());
        // The loaded definition can be null when none has been stored; both helpers then show an
        // empty time and an unchecked box.
        updateText(nextAlarm, getParent());
        updateCheckBoxState(nextAlarm, getParent());

        CompoundButton userAlarmCheckBox = (CompoundButton) getParent().findView(R.id.AlarmCheckbox);
        if (userAlarmCheckBox!=null)
        {
            userAlarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reloaded on every toggle rather than captured from onCreate, so a definition
                    // saved later by onAlarmUpdated is the one that gets changed.
                    AlarmDefinition nextAlarm = AdditionalNotificationPreference.load(getParent());
                    updateAlarmAccordingToCheckBox(nextAlarm, isChecked);
                    updateText(nextAlarm, getParent());
                    updateCheckBoxState(nextAlarm, getParent());
                    // With no stored definition there is nothing to activate, so the box has just
                    // been reset to unchecked and the editor is opened to create one.
                    if(nextAlarm==null)
                        startAdditionalNotificationActivity();
                }
            });
        }

        View remindMeView = getParent().findView(R.id.RemindMeLayout);
        if (remindMeView!=null)
        {
            remindMeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAdditionalNotificationActivity();
                }
            });
        }
    }

    public void onAlarmUpdated(Intent data) {
        DateTime now = Date.getNextFullHour();
        AlarmDefinition d = AlarmDefinition.createAdditional();
        // Missing extras fall back to the next full hour for the time, and to false for sound and
        // vibration.
        long nextEventMillis = data.getLongExtra("MILLIS",now.getMillis());
        boolean isPlayingSound = data.getBooleanExtra("SOUND", false);
        boolean isVibrating = data.getBooleanExtra("VIBRATE", false);
        d.setAlarmTimeInMS(nextEventMillis);
        d.setPlayingSound(isPlayingSound);
        d.setVibrating(isVibrating);
        // A definition coming back from the editor is always stored as active, whatever the
        // checkbox showed before.
        d.setActive(true);
        AdditionalNotificationPreference.save(getParent(), d);
        BackupToCloud.backup(getParent());

        updateText(d, getParent());
        updateCheckBoxState(d, getParent());
        // The definition is persisted before the scheduler runs.
        changeAlarmStatus();
    }

    protected void updateAlarmAccordingToCheckBox(AlarmDefinition nextAlarm, boolean isChecked) {
        if (nextAlarm==null)
            return; // it will be enabled when the preferences are set
        nextAlarm.setActive(isChecked);
        AdditionalNotificationPreference.save(getParent(), nextAlarm);
        // Every toggle of a stored alarm is logged with its new enabled state.
        EventLog.addEvent(new LogEvent("Additional Alarm", "User defined alarm is enabled: " + Boolean.toString(isChecked)), getParent());
        changeAlarmStatus();
    }

    private void updateCheckBoxState(AlarmDefinition nextAlarm, Activity theParent) {
        CompoundButton userAlarmCheckBox = (CompoundButton) theParent.findViewById(R.id.AlarmCheckbox);
        if (userAlarmCheckBox!=null)
        {
            // A missing definition is shown as unchecked rather than keeping the box's previous
            // state.
            if(nextAlarm!=null)
                userAlarmCheckBox.setChecked(nextAlarm.isActive());
            else
                userAlarmCheckBox.setChecked(false);
        }
    }

    protected void updateText(AlarmDefinition nextAlarm, Activity theParent) {
        TextView userAlarm = (TextView)theParent.findViewById(R.id.AdditionalNotificationTime);
        if (userAlarm!=null)
        {
            if (nextAlarm!=null)
            {
                // Only the hour and minute of the stored time are shown, formatted by Convert for
                // the given activity.
                String hours = Convert.timeToString(nextAlarm.getHourOfDay(), nextAlarm.getMinuteOfHour(), theParent);
                userAlarm.setText(hours);
            }
            else
                userAlarm.setText("");
        }
    }

    protected void changeAlarmStatus() {
        // start, update or stop the alarm service
        if(scheduleNextAlarm!=null)
            scheduleNextAlarm.run(getParent().getApplicationContext());
    }

    private void startAdditionalNotificationActivity() {
        Intent intent = new Intent(getParent(), AdditionalNotificationActivity.class);
        AlarmDefinition d = AdditionalNotificationPreference.load(getParent());
        if(d==null)
            d = AlarmDefinition.createAdditional();
        long millis = d.getAlarmTimeInMS();
        intent.putExtra("MILLIS", millis);
        intent.putExtra("SOUND", d.isPlayingSound());
        intent.putExtra("VIBRATE",d.isVibrating());
        getParent().useFadeInFadeOut();
        // The result comes back under AdditionalNotificationId, the request code given to the
        // constructor.
        getParent().startActivityForResult(intent, AdditionalNotificationId);
    }
}
