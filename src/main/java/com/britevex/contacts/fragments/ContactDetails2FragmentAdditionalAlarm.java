/*
 * Shows and edits a single alarm for the contact on the details screen. A contact update hides the
 * alarm row and starts a ContactTask. onAlarmsRead takes the first alarm from its event and draws
 * the row. Tapping the row opens AlarmActivity prefilled with the current alarm's values, and an
 * OK result goes to saveAlarm, which inserts or updates the alarm in AlarmStore and then confirms.
 * The checkbox switches the stored alarm on or off and reverts itself if the write fails. The
 * alarm field is the state all these paths share, and null there means no alarm is known for the
 * contact.
 */
package com.britevex.contacts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.h;
import com.britevex.alarm.AlarmScheduler;
import com.britevex.alarm.activities.AlarmActivity;
import com.britevex.contacts.events.AlarmsReadEvent;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts.helpers.ContactLoader;
import com.britevex.contacts.tasks.ContactTask;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDetailIntentBuilder;
import com.britevex.contacts2.storage.tables.alarms.Alarm;
import com.britevex.contacts2.storage.tables.alarms.AlarmStore;
import com.britevex.preferences.features.AlarmPreferences;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;
import com.britevex.time.RefreshInterval;
import com.britevex.utils.DateTextFormatter;
import com.britevex.utils.PlaceholderFormatter;

import java.util.List;

import org.joda.time.DateTime;

public class ContactDetails2FragmentAdditionalAlarm extends BaseFragment {

    /**
     * Latest contact from an update event; while it is null, updateViews, openAlarmEditor and
     * scheduleContactTask do nothing.
     */
    Contact contact = null;
    /**
     * First stored alarm for the contact, or null when there is none; onAlarmsRead, reloadAlarm
     * and saveAlarm all replace it.
     */
    Alarm alarm = null;

    View       alarmsHeadingView = null;
    View       alarmsView        = null;
    CompoundButton alarmCheckbox = null;
    TextView   alarmText         = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 121 matches the request code openAlarmEditor passes; a cancelled editor leaves the alarm
        // untouched.
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                saveAlarm(data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_additional_alarm, container, false);

        alarmsHeadingView = result.findViewById(AppResources.WidgetIds.alarmsHeading);
        alarmsView        = result.findViewById(AppResources.WidgetIds.alarms);
        alarmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmEditor();
            }
        });

        alarmCheckbox = (CompoundButton) result.findViewById(AppResources.WidgetIds.alarmCheckbox);
        alarmText     = (TextView) result.findViewById(AppResources.WidgetIds.alarmText);

        alarmCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlarm();
            }
        });

        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        // Hides the row, keeping its space, so the previous contact's alarm is not shown while
        // alarms for the new contact are pending.
        showHeadingOnly();
        scheduleContactTask(contact);
    }

    protected void scheduleContactTask(Contact contact) {
        // A null contact starts no task.
        if (contact != null) {
            ContactTask task = new ContactTask(getApplicationContext(), contact);
            task.execute();
        }
    }

    @h
    public void onAlarmsRead(AlarmsReadEvent event) {
        List<Alarm> list = event.getAlarms();

        // Only the first alarm is used; an empty list sets alarm to null, so the row is drawn
        // unchecked.
        alarm = list.size() > 0 ? list.get(0) : null;

        // False because the event already carries the alarms, so there is no second read from the
        // store.
        updateViews(false);
    }

    public void saveAlarm(Intent data) {
        DateTime now = new DateTime();

        Context context = getContext();

        // A missing MILLIS extra falls back to the current time, and missing SOUND or VIBRATE
        // extras fall back to false.
        long millis = data.getLongExtra("MILLIS", now.getMillis());
        boolean sound = data.getBooleanExtra("SOUND", false);
        boolean vibrate = data.getBooleanExtra("VIBRATE", false);

        // When the preference is set, the alarm goes off half a second from now
        if (AlarmPreferences.isAlarmDelayed(context)) {
            millis = now.getMillis() + 500;
        }

        // No alarm yet, so one is created around an intent for this contact's details screen and
        // inserted. An insert result of -1 resets alarm to null, so the next save tries an insert
        // again.
        if (alarm == null) {
            alarm = Alarm.create(ContactDetailIntentBuilder.build(contact, context, new ContactLoader(context)));

            alarm.setMillis(millis);
            alarm.setSound(sound);
            alarm.setVibrate(vibrate);
            alarm.setActive(true);
            if (AlarmStore.insert(context, alarm) == -1) {
                alarm = null;
                Toast.makeText(context, "Creating alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            // Updates the existing alarm in place; saving always marks it active again, whatever
            // the checkbox showed.
            alarm.setMillis(millis);
            alarm.setSound(sound);
            alarm.setVibrate(vibrate);
            alarm.setActive(true);

            if (!AlarmStore.update(context, alarm)) {
                Toast.makeText(context, "Updating the alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only after a successful write; showToast(true) either confirms the time or
        // reopens the editor for a time that is not in the future.
        updateViews(false);
        showToast(true);
    }

    /**
     * Passing true first re-reads the alarm from AlarmStore; the callers here pass false. A null
     * contact leaves the views as they are.
     */
    void updateViews(boolean isContactUpdateEvent) {
        if (contact != null) {
            alarmsHeadingView.setVisibility(View.VISIBLE);
            alarmsView.setVisibility(View.VISIBLE);

            if (isContactUpdateEvent) {
                reloadAlarm();
            }

            Context context = getContext();
            if (alarm == null) {
                alarmText.setText("");
                alarmCheckbox.setChecked(false);
            } else {
                // Passes the today and tomorrow string ids into the alarm's display text; the
                // checkbox mirrors the stored active flag.
                alarmText.setText(alarm.getDisplayText(context, AppResources.HelpStringIds.today, AppResources.HelpStringIds.tomorrow));
                alarmCheckbox.setChecked(alarm.isActive());
            }
        }
    }

    /**
     * Same first-alarm rule as onAlarmsRead, but read directly from AlarmStore on the calling
     * thread.
     */
    public void reloadAlarm() {
        List<Alarm> list = AlarmStore.loadForContact(getContext(), contact);
        alarm = list.size() > 0 ? list.get(0) : null;
    }

    protected void showHeadingOnly() {
        alarmsHeadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not jump when the
        // alarm arrives.
        alarmsView.setVisibility(View.INVISIBLE);
    }

    protected void openAlarmEditor() {
        if (contact!=null) {
            Intent editIntent;

            // Defaults for a new alarm are id -1, the default refresh time, sound off and vibrate
            // on; an existing alarm overrides all four so the editor opens prefilled.
            long   id    = -1;
            long   millis = RefreshInterval.getDefaultTime().getMillis();
            boolean sound = false;
            boolean vibrate = true;

            if (alarm != null) {
                id      = alarm.getId();
                millis  = alarm.getMillis();
                sound   = alarm.isSound();
                vibrate = alarm.isVibrate();
            }

            editIntent = new Intent(getContext(), AlarmActivity.class);
            editIntent.putExtra("ID", id);
            editIntent.putExtra("MILLIS", millis);
            editIntent.putExtra("SOUND",  sound);
            editIntent.putExtra("VIBRATE", vibrate);
            // The result returns through onActivityResult with this same request code.
            startActivityForResult(editIntent, 121);
        }
    }

    /**
     * With isActivating false this only refreshes the scheduler. With true, a PAST or NOW status
     * reopens the editor and returns before the scheduler refresh; any other status shows a
     * centred confirmation toast first.
     */
    public void showToast(boolean isActivating) {
        if (isActivating) {
            Alarm.TimeStatus status = alarm.getTimeStatus();
            boolean isInThePast = status.equals(Alarm.TimeStatus.PAST) || status.equals(Alarm.TimeStatus.NOW);

            if (isInThePast) {
                openAlarmEditor();
                return;
            }

            String template   = getContext().getString(AppResources.HelpStringIds.alarm_activity_toast);
            String dateTime   = DateTextFormatter.format(alarm.getDay(), alarm.getTime(), getContext());
            // Replaces the time placeholder in the template with the formatted day and time of the
            // alarm.
            String message    = PlaceholderFormatter.format("time", dateTime, template);
            Toast  toast      = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        AlarmScheduler.refresh(getContext());
    }

    public void toggleAlarm() {
        // Re-reads the alarm before toggling, so the change applies to what is stored; if the
        // store has no alarm for the contact any more, the editor path is taken.
        if (alarm != null) {
            reloadAlarm();
        }

        if (alarm == null) {
            // With no alarm, the check that the tap just made is undone and the editor opens to
            // create an alarm.
            alarmCheckbox.setChecked(false);
            openAlarmEditor();
        } else {
            // The tap has already flipped the checkbox, so its state is the new active value.
            boolean checked = alarmCheckbox.isChecked();
            alarm.setActive(checked);

            Context context = getContext();
            if (!AlarmStore.update(context, alarm)) {
                // A failed update restores both the model and the checkbox to their previous
                // state.
                alarm.setActive(!checked);
                alarmCheckbox.setChecked(!checked);
                Toast.makeText(context, "Updating the alarm failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Turning the alarm on shows the confirmation, or the editor for a past time; turning
            // it off only refreshes the scheduler.
            showToast(checked);
        }
    }
}
