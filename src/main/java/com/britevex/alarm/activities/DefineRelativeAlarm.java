/*
 * Works like DefineAbsoluteAlarm, except that the dialog edits an offset from now rather than a
 * clock time. It is prefilled with the hours and minutes left until the incoming "MILLIS", and the
 * reply is now plus the entered offset. Dialog outcomes arrive as Otto bus events.
 */
package com.britevex.alarm.activities;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.britevex.alarm.dialogs.TimeCanceledEvent;
import com.britevex.alarm.dialogs.TimeDefinedEvent;
import com.britevex.alarm.dialogs.TimeEntryDialog;
import com.britevex.birthday.activities.ThemedStartActivityOnlyOnce;
import com.britevex.contacts2.data.events.alarms.Alarm;
import com.britevex.jodadateutils.Today;

import java.util.Calendar;

public class DefineRelativeAlarm extends ThemedStartActivityOnlyOnce {
	@Override
	protected void startActivityOnce() {		
		long inputTime = getIntent().getLongExtra("MILLIS", 0);
		if (inputTime == 0) {
			finish();
		} else {		
    		int hour = Alarm.getHoursUntil(inputTime);
    		int minutes = Alarm.getMinutesUntil(inputTime);
    				    		
    		// Forced to 24-hour mode, so an offset of 13 hours is shown as 13 rather than as an
    		// afternoon hour.
    		TimeEntryDialog dialog = TimeEntryDialog.newInstance(hour, minutes, true); 
            dialog.show(getSupportFragmentManager(), "EnterTimeDialog");
		}
	}
	
	@Subscribe
	public void onTimeDefined(TimeDefinedEvent event) {    	
		int offsetHours = event.getHour();
		int offsetMinutes = event.getMinute();

		Calendar alarm = Today.now();
		
		// Calendar.add carries into higher fields. With Today.now() at 22:40:15, an offset of 3 h
		// 30 min gives 02:10:15 the next day, which the next lines trim to 02:10:00.
		alarm.add(Calendar.HOUR_OF_DAY, offsetHours);
		alarm.add(Calendar.MINUTE, offsetMinutes);
		// Seconds are cleared after adding, so the result can fall up to a minute short of the
		// exact offset.
		alarm.set(Calendar.SECOND, 0);
    	alarm.set(Calendar.MILLISECOND, 0);
		
    	Intent result = new Intent();
    	result.putExtra("MILLIS", alarm.getTimeInMillis());
    	setResult(Activity.RESULT_OK, result);
    	finish(); 
    }

    @Subscribe
	public void onTimeCanceled(TimeCanceledEvent event) {
		finish();
	}
}
