/*
 * Drives the remind-me section of a contact's detail screen: a checkbox, a summary text and a row
 * that opens AlarmActivity to pick time, sound and vibration. The parent activity supplies the
 * views and the context. onContactUpdated sets the contact, and updateUI reads its first stored
 * AlarmDefinition and fills the section. Toggling the checkbox either saves the active flag or,
 * when no alarm exists yet, sends the user to AlarmActivity. That choice comes back through
 * onAlarmDefined, which creates or updates the stored alarm. Saved changes end in
 * AlarmManager.scheduleNextAlarm unless an activated alarm's time has already passed.
 */
package com.britevex.contacts.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.alarm.AlarmActivity;
import com.britevex.alarm.AlarmManager;
import com.britevex.birthdayviewer.preferences.DebugAlarmsPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.jodadateutils.Date;
import com.britevex.base.Convert;
import com.britevex.utils.TextUtils;

import java.util.List;

import org.joda.time.DateTime;

public class ContactDetailsAdditionalAlarm extends LocalFragment {
    /**
     * First alarm definition stored for the contact, or null when none exists or the contact has
     * just changed.
     */
    AlarmDefinition alarm = null;
    Contact contact = null;

    public ContactDetailsAdditionalAlarm(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {

    }

    public void onContactUpdated(Contact contact) {
        this.contact = contact;
        // Clears the previous contact's alarm before updateUI reloads the definition for the new
        // one.
        this.alarm = null;
        updateUI();
    }


    public void updateUI() {
        if (contact != null) {
            View remindMe = getParent().findView(R.id.RemindMeLayout);
            if (remindMe != null)
                remindMe.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startAlarmActivity();
                    }
                });
            updateAlarmDefinition();
            initAlarmUI();
            CheckBox alarmCheckBox = (CheckBox) getParent().findView(R.id.AlarmCheckbox);
            if (alarmCheckBox != null)
                alarmCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onAlarmActiveChanged();
                    }
                });
        }
    }

    public void updateAlarmDefinition() {
        List<AlarmDefinition> alarms = AlarmDefinitionTable.get(getParent(), contact);
        // Only the first definition is used; an empty list leaves the section without an alarm.
        this.alarm = (alarms.size() > 0) ? alarms.get(0) : null;
    }

    public void onAlarmActiveChanged() {
        // Reloads the stored definition so the toggle is applied to current data; if the row is
        // gone, alarm becomes null and the new-alarm branch runs.
        if (alarm != null) updateAlarmDefinition();

        // Resets the checkbox to unchecked, since an alarm only turns active once AlarmActivity
        // returns a time through onAlarmDefined.
        if (alarm == null) {  // Remind me checkbox should be on but no alarm exists yet.
            initAlarmUI();
            startAlarmActivity();
        } else {
            boolean active = ((CompoundButton) getParent().findView(R.id.AlarmCheckbox)).isChecked();
            alarm.setActive(active);

            // On a failed write, the in-memory flag and the checkbox are put back to their earlier
            // state and nothing is rescheduled.
            if (!AlarmDefinitionTable.update(getParent(), alarm)) {
                alarm.setActive(!active);
                initAlarmUI();
                Toast.makeText(getParent(), "Updating the alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
            scheduleNextAlarm(active);
        }
    }

    public void scheduleNextAlarm(boolean active) {
        if (active) {
            // We just enabled the alarm. Check if its alarm time has already passed.
            boolean canPostpone = false;
            AlarmDefinition.Time time = alarm.isAt();
            // An alarm whose time is now or past would not fire, so the user is sent to
            // AlarmActivity to pick a new time and scheduling waits for that result.
            if (time.equals(AlarmDefinition.Time.PAST) || time.equals(AlarmDefinition.Time.NOW)) canPostpone = true;

            if (canPostpone) {
                startAlarmActivity();
                return;
            }
            String message = getParent().getString(R.string.alarm_activity_toast);
            // The time parameter in the message is filled with the alarm's hour and minute as
            // formatted by Convert.
            message = TextUtils.replaceParam("time", Convert.timeToString(alarm.getHourOfDay(), alarm.getMinuteOfHour(), getParent()), message);

            Toast alarmText = Toast.makeText(getParent(), message, Toast.LENGTH_SHORT);
            alarmText.setGravity(Gravity.CENTER, 0, 0);
            alarmText.show();
        }
        // Runs on both activation and deactivation, so the scheduler picks up the new active flag
        // either way.
        AlarmManager.scheduleNextAlarm(getParent());
    }

    protected void startAlarmActivity() {
        if (contact != null) {
            long alarmId = -1;
            // Defaults for a new alarm are id -1, the next full hour, vibration on and no sound;
            // an existing alarm supplies its own values instead.
            long nextAlarm = Date.getNextFullHour().getMillis();
            boolean playSound = false;
            boolean vibrate = true;

            if (alarm != null) {
                alarmId = alarm.getId();
                nextAlarm = alarm.getAlarmTimeInMS();
                playSound = alarm.isPlayingSound();
                vibrate = alarm.isVibrating();
            }

            Intent intent = new Intent(getParent(), AlarmActivity.class);
            intent.putExtra("ID", alarmId);
            intent.putExtra("MILLIS", nextAlarm);
            intent.putExtra("SOUND", playSound);
            intent.putExtra("VIBRATE", vibrate);

            // Request code 10 identifies this request when AlarmActivity returns its result to the
            // parent.
            getParent().startActivityForResult(intent, 10);
        }
    }

    public void initAlarmUI() {
        CompoundButton remindMe = (CompoundButton) getParent().findView(R.id.AlarmCheckbox);
        TextView alarmSummary = (TextView) getParent().findView(R.id.AlarmText);
        // Either view may be missing from the parent's layout, and the section is then left
        // untouched.
        if ((alarmSummary == null) || (remindMe == null)) return;

        if (alarm == null) {
            alarmSummary.setText("");
            remindMe.setChecked(false);
        } else {
            alarmSummary.setText(alarm.toText(getParent(), R.string.today, R.string.tomorrow));
            remindMe.setChecked(alarm.isActive());
        }
    }

    public void hideSection() {

    }

    public void onAlarmDefined(Intent intent) {
        DateTime now = new DateTime();
        // Missing extras fall back to the current time, no sound and no vibration.
        long nextAlarm = intent.getLongExtra("MILLIS", now.getMillis());
        boolean playSound = intent.getBooleanExtra("SOUND", false);
        boolean vibrate = intent.getBooleanExtra("VIBRATE", false);

        boolean debug = DebugAlarmsPreference.load(getParent());
        // With the debug preference on, the chosen time is replaced by half a second from now
        // (1000 / 2 = 500 ms) so the alarm fires almost at once.
        if (debug) nextAlarm = now.getMillis() + 1000 / 2;

        if (alarm == null) {
            ContactToIntent contactData = ContactToIntent.forContact(contact, getParent(), new InitEventForContact(getParent()));
            alarm = AlarmDefinition.create(contactData);
            alarm.setAlarmTimeInMS(nextAlarm);
            alarm.setPlayingSound(playSound);
            alarm.setVibrating(vibrate);
            alarm.setActive(true);

            // The table returns -1 when the insert fails; the unsaved alarm is then dropped, so
            // the next attempt creates it again.
            long id = AlarmDefinitionTable.add(getParent(), alarm);

            if (id == -1) {
                alarm = null;
                Toast.makeText(getParent(), "Creating alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Confirming in AlarmActivity always makes the alarm active, whatever the checkbox
            // showed before.
            alarm.setAlarmTimeInMS(nextAlarm);
            alarm.setPlayingSound(playSound);
            alarm.setVibrating(vibrate);
            alarm.setActive(true);

            if (!AlarmDefinitionTable.update(getParent(), alarm)) {
                Toast.makeText(getParent(), "Updating the alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        initAlarmUI();
        // Refreshes the section from the saved alarm and then schedules it; a time already past
        // sends the user back to AlarmActivity.
        scheduleNextAlarm(true);
    }
}
