/*
 * Edits one alarm's trigger time and its sound and vibrate flags, starting from intent extras and
 * handing the edited values back as the activity result when the user applies. onCreate sets a
 * cancelled result first, restores the time, wires the two time sections to launch
 * DefineAbsoluteAlarm or DefineRelativeAlarm for a result, and fills the labels. alarmTime is the
 * shared state: every reply from a child activity overwrites it, and both labels are rebuilt from
 * it. A self-reposting handler callback keeps the countdown label current until onDestroy removes
 * it.
 */
package com.britevex.alarm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.contacts2.data.events.alarms.Alarm;
import com.britevex.gui.ToggleSwitch;
import com.britevex.resources.AppResources;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.resources.AppResources.LayoutIds;
import com.britevex.resources.AppResources.WidgetIds;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.text.DateTextFormatter;
import com.britevex.time.Clock;
import com.britevex.time.RefreshInterval;
import com.britevex.utils.TemplateFormatter;

import java.util.Calendar;

public class AlarmActivity extends ThemedMockedFragmentActivity {
	/**
	 * Created with the activity, so refreshRunnable runs on the thread that built it; onCreate and
	 * onDestroy post and remove on this same handler.
	 */
	private Handler handler = new Handler();
	Calendar alarmTime = Calendar.getInstance();
	TextView absoluteTimeView;
	TextView relativeTimeView;
	CompoundButton playSoundSwitch;
	CompoundButton vibrateSwitch;
	long alarmId;
	/**
	 * Chosen in setupSectionClicks from the "Show Relative Time" extra; besides hiding the
	 * relative section, GONE makes updateAbsoluteTime print a full date instead of the
	 * today/tomorrow text.
	 */
	int relativeTimeVisibility = View.VISIBLE;
	
	/**
	 * Scratch Alarm whose time is kept equal to alarmTime so its day-text and date getters can
	 * format the absolute label.
	 */
	Alarm reminderInfo = Alarm.newInstance();
	
	/**
	 * Reposts itself after each update, so the countdown refreshes once per RefreshInterval for as
	 * long as the chain is not removed.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			updateRelativeTime();
			handler.postDelayed(this, RefreshInterval.getMillis());
		}};
		
	View playSoundSection;		
	View vibrateSection;	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setMenuResourceId(AppResources.MenuIds.menu_apply_cancel_help);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
		// Back or cancel therefore report RESULT_CANCELED; only onApply replaces this with
		// RESULT_OK.
		setResult(Activity.RESULT_CANCELED);		
		
		// Order matters: alarmTime must be restored before any label is built, and
		// setupSectionClicks must set relativeTimeVisibility before setupTimeViews reads it.
		restoreAlarmTime(savedInstanceState);
		setupSectionClicks();
        setupTimeViews();
        setupSoundAndVibrate();
        
        // Clearing first leaves exactly one pending refresh on this handler.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, RefreshInterval.getMillis());
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// restoreAlarmTime prefers this key over the intent extra, so a time picked in a child
		// activity survives recreation.
		outState.putLong("AlarmInMS", alarmTime.getTimeInMillis());
	}    
           
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 10 and 11 are not told apart, because both children reply with the same
		// "MILLIS" extra. A reply that lacks the extra leaves the time unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if ((data!=null) && data.hasExtra("MILLIS")) {
				long newTrigger = data.getLongExtra("MILLIS", 0);
				reminderInfo.setTime(newTrigger);
				alarmTime.setTimeInMillis(newTrigger);

				updateAbsoluteTime();
				updateRelativeTime();
			}
		}
	}
    
    private void restoreAlarmTime(Bundle savedInstanceState) {
		long now = Clock.now().getTimeInMillis();
		// If the caller sent no "MILLIS", the alarm starts at the current moment.
		long previous = getIntent().getLongExtra("MILLIS", now);
		long trigger;
		if ((savedInstanceState!=null) && savedInstanceState.containsKey("AlarmInMS")) {
			trigger = savedInstanceState.getLong("AlarmInMS");
		} else {
			trigger = previous;			
		}    		
		alarmTime.setTimeInMillis(trigger);
	}
	
	private void setupTimeViews() {
		absoluteTimeView = (TextView) findView(WidgetIds.absoluteTime);
		relativeTimeView = (TextView) findView(WidgetIds.relativeTime);
		
		updateAbsoluteTime();
		updateRelativeTime();				
	}

	@Override
	protected int getLayoutResource() {
		return LayoutIds.activity_alarm;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		handler.removeCallbacks(refreshRunnable);
	}
	
    protected void setupSoundAndVibrate() {
    	// Stays -1 when no "ID" extra was sent and is passed back unchanged in onApply.
    	alarmId = getIntent().getLongExtra("ID", -1);
    	
		// Both flags default to on when the caller omits them.
		boolean soundChecked = getIntent().getBooleanExtra("SOUND", true);
		boolean vibrateChecked = getIntent().getBooleanExtra("VIBRATE", true);
		
		playSoundSwitch = (CompoundButton) findView(WidgetIds.playSound);
        vibrateSwitch = (CompoundButton) findView(WidgetIds.vibrate);
        
        playSoundSwitch.setChecked(soundChecked);
        vibrateSwitch.setChecked(vibrateChecked);
        
        playSoundSection = findView(WidgetIds.sectionPlaySound);
        vibrateSection = findView(WidgetIds.sectionVibrate);
        
		ToggleSwitch.addTo(playSoundSection, playSoundSwitch);
		ToggleSwitch.addTo(vibrateSection, vibrateSwitch);
	}
	    
    private void setupSectionClicks() {
    	// When this is GONE, the relative section and its separator are both hidden.
    	relativeTimeVisibility = getIntent().getBooleanExtra("Show Relative Time", true) ? View.VISIBLE : View.GONE;
    	
    	findView(WidgetIds.sectionRemindsYouAt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DefineAbsoluteAlarm.class);
				intent.putExtra("MILLIS", alarmTime.getTimeInMillis());
				// The child receives the current alarm time to prefill its dialog.
				startActivityForResult(intent, 10);
			}});
    	
    	View section = findView(WidgetIds.sectionRemindsYouIn);
    	section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DefineRelativeAlarm.class);
				intent.putExtra("MILLIS", alarmTime.getTimeInMillis());
				startActivityForResult(intent, 11);
			}});
    	
    	View separator = findView(WidgetIds.sectionRemindsYouInSeparator);
    	section.setVisibility(relativeTimeVisibility);
    	separator.setVisibility(relativeTimeVisibility);
    }

	@Override
	protected void onApply() {
		// The extras reuse the keys of the incoming intent, so the caller reads back the same
		// names it sent.
		Intent result = new Intent();
		result.putExtra("ID", alarmId);
		result.putExtra("MILLIS", alarmTime.getTimeInMillis());
		result.putExtra("SOUND", playSoundSwitch.isChecked());
		result.putExtra("VIBRATE", vibrateSwitch.isChecked());
		
		setResult(Activity.RESULT_OK, result);
		finish();		
	}
	
	private void updateAbsoluteTime() {
		reminderInfo.setTime(alarmTime.getTimeInMillis());
		// Computed every time but used only while the relative section is visible.
		String todayString = reminderInfo.getRelativeDayText(this, HelpStringIds.additional_notification_today_no_age, HelpStringIds.additional_notification_tomorrow_no_age);
				
		String dateString;
		// With no countdown on screen, the label shows the full date and time instead of just the
		// day.
		if (relativeTimeVisibility==View.GONE) {
			dateString = DateTextFormatter.format(reminderInfo.getDate(), reminderInfo.getTimeOfDay(), this);
		} else {
			dateString = todayString; 
		}
		
    	String title = getString(HelpStringIds.alarm_activity_section_absolute_time);

    	String result = TemplateFormatter.replace("time", dateString, title);
    	
    	TextView view = (TextView) findViewById(WidgetIds.absoluteTime);
    	view.setText(result);
	}

	protected void updateRelativeTime() {
		int hours = Alarm.getHoursUntil(alarmTime.getTimeInMillis());
		int minutes = Alarm.getMinutesUntil(alarmTime.getTimeInMillis());
		
    	String title = getString(HelpStringIds.alarm_activity_section_relative_time);
    	
    	// Fills the hours and minutes into the countdown template, then nests that text into the
    	// section title under "time".
    	String result = TemplateFormatter.replaceNumber("hours", hours, getString(HelpStringIds.alarm_activity_time_hours_minutes));
    	result = TemplateFormatter.replaceNumber("minutes", minutes, result);
    	result = TemplateFormatter.replace("time", result, title);
    	
    	// relativeTimeView is assigned in setupTimeViews during onCreate, before the first delayed
    	// refresh can run.
    	relativeTimeView.setText(result);		
	}
}
