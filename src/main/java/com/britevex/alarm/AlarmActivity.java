/*
 * Lets the user set an alarm as an offset of hours and minutes from now, shows the resulting clock
 * time, and returns that time to the caller. onCreate reads the starting extras and fills the
 * pickers, then posts a task that runs at each minute boundary. That task shrinks the offset so
 * the target time stays put while the clock moves. Each picker change recomputes nextEvent and the
 * shown text. onApply sends nextEvent and the two checkbox states back with RESULT_OK.
 */
package com.britevex.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.gui.GenericNumberPicker;
import com.britevex.gui.GenericNumberPickerChanged;
import com.britevex.gui.GenericNumberPickerInterface;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.Today;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.MutableDateTime;

public class AlarmActivity extends StartSubTask implements GenericNumberPickerChanged {
    CheckBox playSound, vibrate;
    String time;
    /**
     * Extra keys used by both the starting intent and the result intent; ALARM_ID is stored under
     * the key ID.
     */
    public static final String SOUND = "SOUND";
    public static final String VIBRATE = "VIBRATE";
    public static final String MILLIS = "MILLIS";
    public static final String ALARM_ID = "ID";
    long alarmId;

    private Handler mHandler = new Handler();

    GenericNumberPickerInterface pickHour = GenericNumberPicker.create();
    GenericNumberPickerInterface pickMinute = GenericNumberPicker.create();
    Context context = null;
    /**
     * Absolute alarm time: set by initRelativeTime, rebuilt from the pickers by updateNextEvent,
     * and read by onApply and the menu check.
     */
    DateTime nextEvent = null;
    /**
     * Used only to format nextEvent as today or tomorrow text for the AbsoluteTime view.
     */
    AlarmDefinition nextAlarm = AlarmDefinition.createAdditional();

    /**
     * Reposts itself with the delay to the next full minute, so it fires once per minute, aligned
     * to the clock, until onDestroy removes it.
     */
    private Runnable updateTimeTask = new Runnable(){
        public void run() {
            updateNumberPickers();
            mHandler.postDelayed(this, Date.msToNextMinute());
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setUseFadeOutInsteadOfSlide(true);

        setContentView(R.layout.activity_alarm);


        setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN,
                ActionbarActions.AppIcon.BACK);

        // Leaving by back or cancel returns RESULT_CANCELED; only onApply replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        initGui();

        // Clearing first keeps at most one pending update task on the handler.
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, Date.msToNextMinute());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateTimeTask);
    }

    protected void initGui() {
        // Missing extras default to id -1 with both sound and vibrate on.
        alarmId = getIntent().getLongExtra(ALARM_ID, -1);
        boolean isPlayingSound = getIntent().getBooleanExtra(SOUND, true);
        boolean isVibrating = getIntent().getBooleanExtra(VIBRATE, true);

        playSound = (CheckBox) findViewById(R.id.PlaySound);
        vibrate = (CheckBox) findViewById(R.id.Vibrate);

        playSound.setChecked(isPlayingSound);
        vibrate.setChecked(isVibrating);

        // Define GenericNumberPicker for hours
        pickHour.connectTo(this, R.id.DefineHours, 0, 23);
        // Define GenericNumberPicker for minutes
        pickMinute.connectTo(this, R.id.DefineMinutes, 0, 59);

        pickHour.setOnChangedListener(this);
        pickMinute.setOnChangedListener(this);

        // The pickers must hold the offset before updateNextEventText runs, because it rebuilds
        // nextEvent from their values.
        initRelativeTime();
        updateNextEventText();
    }

    protected void onApply() {
        pickHour.clearFocus();
        pickMinute.clearFocus();
        Intent data = new Intent();
        data.putExtra(ALARM_ID, alarmId);
        // Returns nextEvent as last computed from the pickers; the pickers are not read again
        // here.
        data.putExtra(MILLIS, nextEvent.getMillis());
        data.putExtra(SOUND, playSound.isChecked());
        data.putExtra(VIBRATE, vibrate.isChecked());

        setResult(RESULT_OK, data);
        finish();
    }

    private void numberPickerChanged() {
        updateNextEventText();
        // Apply is shown only while the chosen time is still after the current instant.
        boolean nextVisible = nextEvent.isAfter(new DateTime());
        setMenuVisible(R.id.menu_apply, nextVisible);
    }

    private void updateNextEvent() {
        int hours = pickHour.getValue();
        int minutes = pickMinute.getValue();
        // The offset is added to the current time from Today.now(), so the same picker values give
        // a later time as the clock advances.
        Calendar now = Today.now();
        now.add(Calendar.HOUR_OF_DAY, hours);
        now.add(Calendar.MINUTE, minutes);

        nextEvent = new DateTime(now.getTimeInMillis());
    }

    private void updateNextEventText() {
        updateNextEvent();
        nextAlarm.setAlarmTimeInMS(nextEvent.getMillis());

        String displayText = nextAlarm.toText(this, R.string.additional_notification_today_no_age,
                R.string.additional_notification_tomorrow_no_age);

        TextView absoluteTime = (TextView) findViewById(R.id.AbsoluteTime);
        absoluteTime.setText(displayText);
    }

    protected void initRelativeTime() {
        MutableDateTime now = new MutableDateTime();
        now.setSecondOfMinute(0);
        now.setMillisOfSecond(0);

        // Without a MILLIS extra the event defaults to now truncated to the minute, which gives 0
        // hours and 0 minutes.
        long nextEventMillis = getIntent().getLongExtra(MILLIS, now.getMillis());
        nextEvent = new DateTime(nextEventMillis);

        // Example: now 10:00 and event 12:45 gives 2 hours; the minutes between 10:00 and 10:45
        // then give 45.
        int hoursToEvent = Hours.hoursBetween(now, nextEvent).getHours();
        int minutesToEvent = Minutes.minutesBetween(now, nextEvent.minusHours(hoursToEvent)).getMinutes();

        pickHour.setValue(hoursToEvent);
        pickMinute.setValue(minutesToEvent);
    }

    protected void updateNumberPickers() {
        MutableDateTime now = new MutableDateTime();
        now.setSecondOfMinute(0);
        now.setMillisOfSecond(0);

        int hoursToEvent = 0;
        int minutesToEvent = 0;

        boolean haveToUpdateText = true;
        // While the event is still ahead, only the pickers shrink (1:30 becomes 1:29 a minute
        // later) and the text keeps the same absolute time. Once the event is reached, both
        // pickers are set to 0, and the text and nextEvent are rebuilt from those zeros.
        if (nextEvent.isAfter(now)) {
            hoursToEvent = Hours.hoursBetween(now, nextEvent).getHours();
            minutesToEvent = Minutes.minutesBetween(now, nextEvent.minusHours(hoursToEvent)).getMinutes();
            haveToUpdateText = false;
        }

        pickHour.setValue(hoursToEvent);
        pickMinute.setValue(minutesToEvent);

        if (haveToUpdateText) updateNextEventText();

    }

    /**
     * Listener callback for either picker; the new value is ignored because updateNextEvent reads
     * both pickers again.
     */
    public void numberPickerChanged(int newValue) {
        numberPickerChanged();
    }
}
