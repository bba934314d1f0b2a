/*
 * Shows no screen of its own; it opens a TimeEntryDialog prefilled with the hour and minute of the
 * incoming "MILLIS" and returns the next time that hour and minute occurs. The dialog's answer
 * arrives as Otto bus events through the @Subscribe methods. A defined time finishes with
 * RESULT_OK. A cancel, or an input of zero, finishes without setting a result.
 */
package com.britevex.alarm.activities;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.britevex.alarm.dialogs.TimeCanceledEvent;
import com.britevex.alarm.dialogs.TimeDefinedEvent;
import com.britevex.alarm.dialogs.TimeEntryDialog;
import com.britevex.birthday.activities.ThemedStartActivityOnlyOnce;
import com.britevex.jodadateutils.Today;
import com.britevex.base.Convert;

import java.util.Calendar;

public class DefineAbsoluteAlarm extends ThemedStartActivityOnlyOnce {
	@Override
	protected void startActivityOnce() {		
		long inputTime = getIntent().getLongExtra("MILLIS", 0);
		if (inputTime == 0) {
			finish();
		} else {		
    		Calendar now = Calendar.getInstance();
    		now.setTimeInMillis(inputTime);
    		
    		int hour = now.get(Calendar.HOUR_OF_DAY);
    		int minute = now.get(Calendar.MINUTE);
    				    		
    		// Whether the dialog uses 24-hour mode follows what Convert.is24HourFormat reports for
    		// this context.
    		TimeEntryDialog dialog = TimeEntryDialog.newInstance(hour, minute, Convert.is24HourFormat(this)); 
            dialog.show(getSupportFragmentManager(), "EnterTimeDialog");
		}
	}
	
	@Subscribe
	public void onTimeDefined(TimeDefinedEvent event) {    	
		int hour = event.getHour();
		int minute = event.getMinute();

		// Keeps the date of Today.now(), replaces the time of day with the picked one and clears
		// seconds and milliseconds.
		Calendar alarm = Today.now();
    	alarm.set(Calendar.HOUR_OF_DAY, hour);
    	alarm.set(Calendar.MINUTE, minute);
    	alarm.set(Calendar.SECOND, 0);
    	alarm.set(Calendar.MILLISECOND, 0);
    	
    	// Rolls a time that has already passed to tomorrow. With Today.now() at 14:30:20, picking
    	// 09:15 gives 09:15 tomorrow. Picking 14:30 also gives tomorrow, because 14:30:00 falls
    	// before 14:30:20.
    	if (alarm.getTimeInMillis() < Today.now().getTimeInMillis()) {
    		alarm.add(Calendar.DAY_OF_MONTH, 1);
    	}
    	
    	Intent result = new Intent();
    	result.putExtra("MILLIS", alarm.getTimeInMillis());
    	setResult(Activity.RESULT_OK, result);
    	finish(); 
    }

    @Subscribe
	public void onTimeCanceled(TimeCanceledEvent event) {
		// No result is set here, so the caller sees whatever result the activity already had.
		finish();
	}
}
