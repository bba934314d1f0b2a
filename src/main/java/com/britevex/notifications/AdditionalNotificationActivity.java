/*
 * Lets the user pick a time of day and sound and vibration options for an extra notification, and
 * returns them as the activity result. Starting values come from intent extras, and saved instance
 * state overrides them. Hour and minute pickers, an AM/PM toggle in 12-hour mode and two
 * checkboxes hold the choice. updateNotificationTime rebuilds notificationTime from the widgets,
 * and onApply returns it with the options under the same MILLIS, SOUND and VIBRATE keys used for
 * input.
 */
package com.britevex.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.gui.GenericNumberPicker;
import com.britevex.gui.GenericNumberPickerChanged;
import com.britevex.gui.GenericNumberPickerInterface;
import com.britevex.jodadateutils.Today;
import com.britevex.base.Convert;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeFieldType;
import org.joda.time.MutableDateTime;

public class AdditionalNotificationActivity extends StartSubTask implements GenericNumberPickerChanged {
	/**
	 * These keys are shared by the incoming intent, the saved instance state and the result
	 * intent.
	 */
	final static public String MILLIS = "MILLIS";
	final static public String SOUND = "SOUND";
	final static public String VIBRATE = "VIBRATE";
	
	GenericNumberPickerInterface pickHour = GenericNumberPicker.create();
	GenericNumberPickerInterface pickMinute = GenericNumberPicker.create();
	DateTime notificationTime = null;
	boolean use24HourFormat = true;
	
	CheckBox playSound;
	CheckBox vibrate;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_notification);
        setMenuResourceId( R.menu.menu_apply_cancel );
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
        
        // The result is set to cancelled in advance, so leaving any way other than onApply reports
        // no change.
        setResult(Activity.RESULT_CANCELED);

		// Both init methods look up views, so they must run after setContentView.
		initTime(savedInstanceState); 
        initOptions(savedInstanceState); 
	}
	

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// notificationTime is refreshed from the pickers first, so the saved millis match the
		// current widget values rather than the last stored ones.
		updateNotificationTime();
		boolean isPlayingSound = playSound.isChecked(); 
		boolean isVibrating = vibrate.isChecked();
		
		outState.putLong(MILLIS, notificationTime.getMillis());
		outState.putBoolean(SOUND, isPlayingSound);
		outState.putBoolean(VIBRATE,isVibrating);
	}
	
	private void initTime(Bundle savedInstanceState) {
		use24HourFormat = Convert.is24HourFormat(this);
		
		// Without a MILLIS extra the current moment is used, and a MILLIS value saved by a
		// recreated activity overrides both.
		long nextEventMillis = getIntent().getLongExtra(MILLIS, Today.now().getTimeInMillis());
		if (savedInstanceState!=null)
			if (savedInstanceState.containsKey(MILLIS)) {
				nextEventMillis = savedInstanceState.getLong(MILLIS,nextEventMillis);
			}
		notificationTime = new DateTime(nextEventMillis);
		
		int hourOfDay24 = notificationTime.getHourOfDay();
		int minuteOfHour = notificationTime.getMinuteOfHour();		
		boolean isAM = ( notificationTime.get(DateTimeFieldType.halfdayOfDay()) == DateTimeConstants.AM );
		int hourOfHalfDay = notificationTime.get(DateTimeFieldType.hourOfHalfday());
			
		
	    // In 12-hour mode the picker spans 0 to 11 and shows hourOfHalfday; for example, 19:30
	    // shows hour 7, minute 30 and the pm label.
	    int hourOfDay = hourOfDay24;
	    if (use24HourFormat) {
	    	pickHour.connectTo(this, R.id.DefineHours, 0, 23);
	    }
	    else {
	    	pickHour.connectTo(this, R.id.DefineHours, 0, 11);
	    	hourOfDay = hourOfHalfDay;
	    	}
	    pickHour.clearFocus();
	    pickHour.setOnChangedListener(this);
	    pickHour.setValue(hourOfDay);
	    
	    pickMinute.connectTo(this, R.id.DefineMinutes, 0, 59);
	    pickMinute.clearFocus();
	    pickMinute.setOnChangedListener(this);
	    pickMinute.setValue(minuteOfHour);

	    LinearLayout amPM = (LinearLayout)findViewById(R.id.DefineAM_PM);
	    if (amPM!=null) {
	    	if (use24HourFormat) {
	    		amPM.setVisibility(View.GONE);
	    	}
	    	else {
	    		amPM.setVisibility(View.VISIBLE);
	    		
	    		Button toggle_AM_AM = (Button)findViewById(R.id.Toggle_AM_PM);
	    		
			    if (toggle_AM_AM!=null) {
			    	String am = getResources().getString(R.string.am);
			    	String pm = getResources().getString(R.string.pm);
			    	// The toggle label is the only record of the half day, and
			    	// updateNotificationTime reads it back; each click flips it between the
			    	// localized am and pm strings.
			    	if (isAM)
			    		toggle_AM_AM.setText(am);
			    	else
			    		toggle_AM_AM.setText(pm);
			    	toggle_AM_AM.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Button toggle_AM_AM = (Button)v;
							String am = getResources().getString(R.string.am);
					    	String pm = getResources().getString(R.string.pm);		    	
					    	String value = toggle_AM_AM.getText().toString();
					    	if (value.equals(am)==true) {
					    		toggle_AM_AM.setText(pm);
					    	}
					    	else {
					    		toggle_AM_AM.setText(am);
					    	}
						}
					});
	    		}
	    	}
	    }
	}

	private void initOptions(Bundle savedInstanceState) {
		// Both options default to on when neither the intent nor the saved state supplies them.
		boolean isPlayingSound = getIntent().getBooleanExtra(SOUND, true);
		boolean isVibrating = getIntent().getBooleanExtra(VIBRATE,true);
		if (savedInstanceState!=null) {
			if (savedInstanceState.containsKey(SOUND)) {
				isPlayingSound = savedInstanceState.getBoolean(SOUND);
			}
			
			if (savedInstanceState.containsKey(VIBRATE)) {
				isVibrating = savedInstanceState.getBoolean(VIBRATE);
			}
		}
		
		playSound = (CheckBox)findViewById(R.id.PlaySound);
		vibrate = (CheckBox)findViewById(R.id.Vibrate);
		playSound.setChecked(isPlayingSound);
		vibrate.setChecked(isVibrating);
	}
	
	@Override public void onApply() {
		pickHour.clearFocus();
		pickMinute.clearFocus();

		updateNotificationTime();
		
		Intent data = new Intent();
		data.putExtra(MILLIS,notificationTime.getMillis());
		data.putExtra(SOUND,playSound.isChecked());
		data.putExtra(VIBRATE,vibrate.isChecked());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * The new time starts from the current date and time, so the result always falls on today's
	 * date, with seconds and millis set to zero. In 12-hour mode any toggle text other than the pm
	 * string counts as AM; for example, hour 7, minute 30 and label pm give 19:30 today.
	 */
	protected void updateNotificationTime() {
		MutableDateTime newTime = new MutableDateTime();
		newTime.setHourOfDay(pickHour.getValue());
		newTime.setMinuteOfHour(pickMinute.getValue());
		newTime.setSecondOfMinute(0);
		newTime.setMillisOfSecond(0);
		
		if (use24HourFormat==false) {
	    	Button toggle_AM_AM = (Button)findViewById(R.id.Toggle_AM_PM);
	    	String pm = getResources().getString(R.string.pm);
	    	int halfDayfFDay = ( toggle_AM_AM.getText().toString().equals(pm)==false ? DateTimeConstants.AM : DateTimeConstants.PM );
			newTime.set(DateTimeFieldType.halfdayOfDay(), halfDayfFDay);
			newTime.set(DateTimeFieldType.hourOfHalfday(), pickHour.getValue());
	    }
		
		notificationTime = new DateTime(newTime);
	}


	/**
	 * Every picker change rebuilds notificationTime straight away.
	 */
	@Override
	public void numberPickerChanged(int newVal) {
		updateNotificationTime();
	}

}
