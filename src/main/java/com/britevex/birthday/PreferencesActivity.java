/*
 * Settings screen that copies stored preferences into a small state holder, binds spinners and
 * checkboxes to it, and writes changes back to Preferences. Date format, calendar, sticky warning,
 * invisible contacts and week display go through the state and applyChanges, which rewrites all
 * five and marks the Preferences subject dirty; photos, advance reminder, missed-birthday period
 * and custom sound save their own preference objects immediately. Preferences are loaded before
 * any control is built, because each control's initial position comes from them. Observers are
 * notified only in onDestroy, and a picked sound file returns through onActivityResult.
 */
package com.britevex.birthday;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevex.activities.StartSubTask;
import com.britevex.alarm.UserAdditionalAlarmReceiver;
import com.britevex.birthday.activities.PreferencesBase;
import com.britevex.birthday.activities.UpdateAdditionalAlarm;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.contacts.MissedBirthdaysPreference;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.notifications.CustomSound;
import com.britevex.notifications.CustomSoundPreference;
import com.britevex.utils.TextUtils;

public class PreferencesActivity extends PreferencesBase  implements UpdateAdditionalAlarm {
	/**
	 * Request code that marks the sound chooser's result in onActivityResult.
	 */
	protected final static int REQUEST_CHOOSE_SOUND = 661;
	
	Spinner warningPeriod;
	Spinner afterEventIndicatorPeriod;
	Spinner calendar;
	Spinner formats;
	
	CheckBox stickyWarning;
	CheckBox showInvisible;
	CheckBox showPhotos;
	Spinner useWeeks;
	
	/**
	 * Holds the five values applyChanges writes; the defaults here are replaced from Preferences
	 * in onCreate before any control reads them.
	 */
	class PreferencesActivityState {
		public int dateFormat = 0;
		public int calendar = 0;
		public boolean stickyWarning = false;
		public boolean showInvisible = false;
		public boolean useWeeks = false;
	}
	
	PreferencesActivityState state = new PreferencesActivityState();

	Context context = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_preferences);
    	setMenuResourceId(R.menu.menu_apply);
    	setActionbarActions(StartSubTask.ShowTitle.TITILE_HIDDEN, StartSubTask.AppIcon.BACK);
    	super.onInitGui();
    	
    	// Defaults the result reported to a caller to cancelled.
    	setResult(RESULT_CANCELED);
    	
    	Preferences.init(this);
    	CustomSoundPreference.getInstance().load(this);
    	MissedBirthdaysPreference.getInstance().load(this);

        // The state must be filled before the init methods run, since they use it to set each
        // control's starting position.
        state.dateFormat = Preferences.getDateFormat();
        state.calendar = Preferences.getCalendarSystem();
        state.stickyWarning = Preferences.isStickyWarning();
        state.showInvisible = Preferences.getShowInvisible();
        state.useWeeks = Preferences.isUseWeeksForUpcomingDate();
        
        // Listeners are attached before setSelection, so the spinners' first selection can trigger
        // them; because state already holds the stored values, that write-back stores the same
        // values.
        initFormats();
        initWarningPeriod();
        initAfterEventIndicator();
        initCalendar();
        initInvisibles();
        initShowPhotos();
        initUseWeeks();
        initCustomSounds();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Writes the state again when the screen leaves the foreground, regardless of whether a
		// listener fired.
		applyChanges();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Changes flagged with setDirty while the screen was open are announced to the subject's
		// observers only here.
		Preferences.getSubject().notifyObservers();
	}

	private void initShowPhotos() {
		ShowPhotoPreference.getInstance().load(this);
		
		showPhotos = (CheckBox)findViewById(R.id.ShowPhoto);
		showPhotos.setChecked (ShowPhotoPreference.getInstance().get());
		// Photo display bypasses the state and is saved on every toggle.
		showPhotos.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ShowPhotoPreference.getInstance().set(isChecked);
				ShowPhotoPreference.getInstance().save(PreferencesActivity.this);
				}});	
	}

	private void initUseWeeks() {
		useWeeks = (Spinner)findViewById(R.id.UseWeeks);
        
        // Without a UseWeeks view the method returns early, the field stays null, and
        // state.useWeeks keeps its stored value.
        if (useWeeks==null)
        	return;
		
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource (
                this, R.array.preferences_use_weeks_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        useWeeks.setAdapter(adapter);
        useWeeks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long id) {
				// Only position 1 means weeks; every other position stores false.
				state.useWeeks = (i==1);
				applyChanges();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}});
        
        useWeeks.setSelection(state.useWeeks ? 1 : 0);
        adapter.notifyDataSetChanged();
	}
	
	
	protected void initFormats() {
		formats = (Spinner)findViewById(R.id.Formats);
		
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource (
                this, R.array.format_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        formats.setAdapter(adapter);
        formats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i,
					long id) {
				state.dateFormat = i;
				applyChanges();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}});
        
        // The stored format number doubles as the spinner position, so it must lie within
        // format_array.
        formats.setSelection(state.dateFormat);
        adapter.notifyDataSetChanged();
	}

	protected void initWarningPeriod() {
		stickyWarning = (CheckBox)findViewById(R.id.StickyWarning);
		stickyWarning.setChecked (state.stickyWarning);
		stickyWarning.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				state.stickyWarning = isChecked;
				applyChanges();
			}});

		warningPeriod = (Spinner)findViewById(R.id.ReminderPeriod);
		
        ArrayAdapter<String> warningAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        initDateSpinner(getResources(),warningAdapter);
        
        warningPeriod.setAdapter(warningAdapter);
        warningPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i,
					long id) {
				// The position is saved as the advance period without conversion; by
				// initDateSpinner's layout, position 0 is no reminder, 1 is one day and position n
				// is n days.
				AdvanceReminderPreference advPref = AdvanceReminderPreference.getInstance(PreferencesActivity.this); 
				advPref.set(i);
				advPref.save(PreferencesActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}});
        
        warningPeriod.setSelection(AdvanceReminderPreference.getInstance(this).getValue());
        warningAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills 61 entries, positions 0 to 60, in which the position equals the number of days: none
	 * at 0, the one-day text at 1, then the template with its days parameter replaced for 2
	 * through 60, so position 7 gives the 7-day entry. Both period spinners here rely on this
	 * mapping.
	 */
	public static void initDateSpinner(Resources resources, ArrayAdapter<String> warningAdapter) {
		final String none = resources.getString(R.string.preferences_no_warning_period);
        warningAdapter.add(none);

        warningAdapter.add(resources.getString(R.string.preferences_warning_period_one_day));
        
        String values = resources.getString(R.string.preferences_warning_period);
        for (int i=2;i<=60;i++) {
        	String entry = TextUtils.replaceParam("days", Integer.toString(i), values);
        	warningAdapter.add(entry);
        }
	}
	
	protected void initAfterEventIndicator() {
		MissedBirthdaysPreference pref = MissedBirthdaysPreference.getInstance();
		afterEventIndicatorPeriod = (Spinner)findViewById(R.id.AfterEventIndicatorPeriod);

		ArrayAdapter<String> warningAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        initDateSpinner(getResources(),warningAdapter);
        
        afterEventIndicatorPeriod.setAdapter(warningAdapter);
        afterEventIndicatorPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i,
					long id) {
				// Saves directly rather than through applyChanges, but still flags the subject so
				// observers learn of the change on destroy.
				MissedBirthdaysPreference.getInstance().set(i);
				MissedBirthdaysPreference.getInstance().save(PreferencesActivity.this);
				Preferences.getSubject().setDirty();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}});
        
        // The stored period is used directly as the position, matching initDateSpinner's day-count
        // layout.
        afterEventIndicatorPeriod.setSelection(pref.get());
        warningAdapter.notifyDataSetChanged();
	}

	protected void initCalendar() {
        calendar = (Spinner)findViewById(R.id.Calendars);
		
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource (
                this, R.array.preferences_calendar_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        calendar.setAdapter(adapter);
        calendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i,
					long id) {
				// The calendar system is stored as the selected array index.
				state.calendar = i;
				applyChanges();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}});
        
        calendar.setSelection(state.calendar);
        adapter.notifyDataSetChanged();
	}
	
	private void initInvisibles() {
		showInvisible = (CheckBox)findViewById(R.id.InvisibleContacts);
		showInvisible.setChecked (state.showInvisible);
		showInvisible.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				state.showInvisible = isChecked;
				applyChanges();
			}});
	}

	/**
	 * Writes all five state values on every call, not only the one that changed, and then marks
	 * the subject dirty; called from each state-backed listener and from onPause.
	 */
	protected void applyChanges() {
		Preferences.setDateFormat(this,state.dateFormat);
		Preferences.setCalendarSystem(this,state.calendar);
		Preferences.setStickyWarning(this,state.stickyWarning);
		Preferences.setShowInvisible(this,state.showInvisible);
		Preferences.setUseWeeksForUpcomingDate(this, state.useWeeks);
		
		Preferences.getSubject().setDirty();
	}
	

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the sound chooser is handled; a cancelled pick or a missing result intent leaves
		// the stored sound untouched.
		case REQUEST_CHOOSE_SOUND: // selection of a new sound file
			if (resultCode == RESULT_OK) {
				if (data!=null) {
					Uri location = data.getData();
					CustomSound sound = CustomSoundPreference.getInstance().get();
					sound.setLocation(location);
					// A result without a data URI clears the location and therefore disables the
					// sound.
					sound.setEnabled(sound.getLocation() != null);
					String name = sound.nameFromUri(this);
					sound.setName(name);
					
			    	CustomSoundPreference.getInstance().save(this);
			    	// Re-running the init refreshes the label and checkbox; the set listener calls
			    	// replace the earlier ones.
			    	initCustomSounds(); //display updated values
				}
			}			
		}
	}

    /**
     * Binds the sound label and checkbox only when the CustomSound view exists; the checkbox is
     * looked up inside that check, so it is skipped too when the label is absent.
     */
    private void initCustomSounds() {
    	TextView text = (TextView)findViewById(R.id.CustomSound);
		
		if (text!=null) {
			CustomSound sound = CustomSoundPreference.getInstance().get();
			text.setText(sound.getName());
			text.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (Intent.ACTION_GET_CONTENT);
					
					// not all mp3 files have audio/mp3, so use audio/*
					intent.setType("audio/*");
					
					Intent destIntent = Intent.createChooser(intent, getResources().getString(R.string.preferences_notifications_choose_sound_heading));
					startActivityForResult(destIntent, REQUEST_CHOOSE_SOUND); // we will get the response in the method onActivityResult
				}});
			
			CheckBox enabled = (CheckBox)findViewById(R.id.CustomSoundCheckbox);
			if (enabled!=null) {
				enabled.setChecked(sound.isEnabled());
				enabled.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Reads the sound from the preference at toggle time instead of the one
						// captured when the listener was set.
						CustomSound sound = CustomSoundPreference.getInstance().get();
						sound.setEnabled(isChecked);
				    	CustomSoundPreference.getInstance().save(PreferencesActivity.this);
						}});
				
				// The checkbox can only be toggled once a sound location exists, so enabling the
				// sound from here needs a chosen file.
				enabled.setEnabled(sound.getLocation()!=null);
			}

		}

	}

	@Override
	public void scheduleAdditionalAlarm() {
		UserAdditionalAlarmReceiver.scheduleNextEvent(this);
	}
}
