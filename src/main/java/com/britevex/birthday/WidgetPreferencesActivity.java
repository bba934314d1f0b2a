/*
 * Lets the user configure one home-screen widget and reports the result back to the widget host. A
 * per-widget event-type filter lives in a small state object: it is read from Preferences when the
 * activity starts, changed by four checkboxes, and written only in onApply. The other controls
 * (photo, transparency, age, birthday info, day range and hiding an empty widget) save their
 * preference as soon as they change, through load/save helpers that take only a context. onCreate
 * builds the state before any init method runs and sets a cancelled result, which onApply replaces
 * with RESULT_OK after storing the filter and starting BirthdayService.
 */
package com.britevex.birthday;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.WidgetShowPhotoPreference;
import com.britevex.birthdayviewer.preferences.WidgetTransparencyPreference;
import com.britevex.birthdayviewer.widget.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthdayviewer.widget.ShowAgeInWidgetPreference;
import com.britevex.birthdayviewer.widget.ShowBirthdayInWidgetPreference;
import com.britevex.birthdayviewer.widget.ShowEventsInDaysWidgetPreference;
import com.britevex.utils.TextUtils;

public class WidgetPreferencesActivity extends StartSubTask {

	/**
	 * Holds the widget id and the four event-type flags; it is reused from
	 * getLastNonConfigurationInstance when a retained instance exists, so unsaved checkbox changes
	 * survive that path.
	 */
	WidgetPreferencesActivityState state = null;
	CheckBox birthday = null;
	CheckBox annual = null;
	CheckBox other = null;
	CheckBox custom = null;
	CheckBox ageInfo = null;
	CheckBox birthdayInfo = null;
	CheckBox noEvents = null;
	Button apply = null;
	CheckBox transparency = null;
	/**
	 * The activity itself, captured so the anonymous listeners can pass a Context to the
	 * preference helpers.
	 */
	Context context = this;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_preferences);

		setMenuResourceId(R.menu.menu_apply_cancel);
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
		
		// Non-null only when an earlier instance of this activity handed over its state, in which
		// case the stored filter is not read again.
		Object data = getLastNonConfigurationInstance();
		
		if (data == null)
		{
			// Runs before the state is built because the state constructor reads the stored filter
			// through Preferences.
			Preferences.init(this);

			// Stays -1 when the intent has no extras at all; storeSettings skips writing for a
			// negative id.
			int widgetId = -1;
			Intent intent = getIntent();
			
			Bundle extras = intent.getExtras();
			
			if (extras != null)
			{
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			
			state = new WidgetPreferencesActivityState(widgetId);			
		}
		else
			state = (WidgetPreferencesActivityState)data;
		
		// Every init method below needs the state or the layout, so they run only after both are
		// ready.
		initCheckboxes();
		initPhoto();
		initTransparency();
		initAgeInfo();
		initBirthdayInfo();
		initUpcomingEventFilter();
		
		// The cancelled result is what the widget host receives if the user leaves without
		// applying; onApply overwrites it.
		setResult(RESULT_CANCELED);		
	}

	private void initTransparency()
	{
		transparency = (CheckBox)findViewById(R.id.ToggleTransparency);
		// A layout without this checkbox leaves the preference untouched.
		if (transparency == null)
			return;
		
		boolean isTransparent = WidgetTransparencyPreference.load(this);
		transparency.setChecked(isTransparent);
		transparency.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				WidgetTransparencyPreference.save(WidgetPreferencesActivity.this, isChecked);
			}
		});		
	}
	
	private void initAgeInfo()
	{
		ageInfo = (CheckBox)findViewById(R.id.ShowAgeInfo);
		if (ageInfo == null)
			return;

		boolean showAge = ShowAgeInWidgetPreference.load(context);
		ageInfo.setChecked(showAge);
		ageInfo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				ShowAgeInWidgetPreference.save(context, isChecked);
			}
		});	
	}

	private void initBirthdayInfo()
	{
		birthdayInfo = (CheckBox)findViewById(R.id.ShowBirthdayInfo);
		if (birthdayInfo == null)
			return;

		boolean showAge = ShowBirthdayInWidgetPreference.load(context);
		birthdayInfo.setChecked(showAge);
		birthdayInfo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				ShowBirthdayInWidgetPreference.save(context, isChecked);
			}
		});	
	}

	private void initUpcomingEventFilter()
	{
		Spinner eventFilter = (Spinner)findViewById(R.id.eventFilter);
		if (eventFilter == null)
			return;


		// Entries are added by initDaySpinner before the adapter is attached, so each list
		// position lines up with a day count.
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		initDaySpinner(dayAdapter);					
		eventFilter.setAdapter(dayAdapter);
		
		eventFilter.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,	long id)
			{
				// The list position itself is stored as the day limit: position 0 is the unlimited
				// entry, and position 7 is the "7 days" entry.
				ShowEventsInDaysWidgetPreference.save(WidgetPreferencesActivity.this, position);
				// The null check is needed because noEvents is looked up only after this listener
				// is installed.
				if (noEvents != null)
				{
					// Hiding an empty widget only makes sense when a day limit is set, so the
					// checkbox is disabled for the unlimited entry.
					boolean enabled = (position != 0);
					noEvents.setEnabled(enabled);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		int upcomingDays = ShowEventsInDaysWidgetPreference.load(this);	
		// The saved day count is used directly as the position, matching how onItemSelected stores
		// it.
		eventFilter.setSelection(upcomingDays);
		dayAdapter.notifyDataSetChanged();
		
		noEvents = (CheckBox)findViewById(R.id.noWidget);
		if (noEvents != null)
		{
			// Same rule as in the listener: with upcomingDays 0 the checkbox starts disabled.
			boolean enabled = (upcomingDays != 0);
			noEvents.setEnabled(enabled);

			boolean noEventChecked = HideWidgetIfThereAreNoEventsPreference.load(context);
			
			noEvents.setChecked(noEventChecked);
			noEvents.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					HideWidgetIfThereAreNoEventsPreference.save(WidgetPreferencesActivity.this, isChecked);
				}
			});
		}
	}

	/**
	 * Builds 61 entries in order: the unlimited entry at position 0, the one-day text at 1, then
	 * the plural text with its days parameter set to 2 through 60.
	 */
	public void initDaySpinner(ArrayAdapter<String> dayAdapter) 
	{
		String none = getResources().getString(R.string.widget_preferences_upcoming_events_filter_all);
		dayAdapter.add(none);
		
		dayAdapter.add(getResources().getString(R.string.preferences_warning_period_one_day));
		String values = getResources().getString(R.string.preferences_warning_period);
		for (int i = 2; i <= 60; i++) 
		{
			// Replaces the "days" parameter in the shared template; for i = 30 this gives the
			// entry at position 30.
			final String entry = TextUtils.replaceParam("days", Integer.toString(i), values);
			dayAdapter.add(entry);
		}
	}

	@Override
	protected void onApply()
	{
		// Applying is refused while no event type is selected, since a filter of 0 reads back as all types.
		if (state.getFilter() == 0)
			return;

		storeSettings();

		// Only the configured widget is refreshed, passed as a one-element id array.
		int[] appWidgetIds = new int[] {state.widgetId};
		BirthdayService.requestUpdate(appWidgetIds);
		BirthdayService.requestWakeLock(context);
        // The wake lock is requested before the service is started.
        startService(new Intent(context, BirthdayService.class));
		
		Intent resultValue = new Intent();
		// The widget id goes back in the result so the host can match the configuration to its
		// widget.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, state.widgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	private void initCheckboxes()
	{
		birthday = (CheckBox)findViewById(R.id.Filter_Birthday);
		annual = (CheckBox)findViewById(R.id.Filter_Annual);
		other = (CheckBox)findViewById(R.id.Filter_Other);
		custom = (CheckBox)findViewById(R.id.Filter_Custom);

		// If any of the four filter checkboxes is missing, none get initial values or listeners,
		// and the state keeps the values it was built with.
		if (birthday == null || annual == null || other == null || custom == null)
			return;
		
		birthday.setChecked(state.birthdays);
		annual.setChecked(state.annual);
		other.setChecked(state.other);
		custom.setChecked(state.custom);
		
		birthday.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each filter checkbox only updates the in-memory state; nothing is saved until
				// onApply.
				state.birthdays = isChecked;
				updateApply();
			}
		});
		
		annual.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				state.annual = isChecked;
				updateApply();
			}
		});

		other.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				state.other = isChecked;
				updateApply();
			}
		});

		custom.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				state.custom = isChecked;
				updateApply();
			}
		});
	}

	protected void storeSettings()
	{
		// The filter is saved per widget id; a negative id stores nothing.
		if (state.widgetId >= 0)
			Preferences.setWidgetFilter(this, state.getFilter(), state.widgetId);
	}

	protected void updateApply()
	{
		if (apply != null)
		{
			// Enabled when at least one event type is checked; with all four unchecked, getFilter
			// would return 0. Nothing happens while apply is null.
			boolean enabled = state.birthdays || state.annual || state.other || state.custom;
			apply.setEnabled(enabled);
		}
	}
	
	protected void initPhoto()
	{
		CheckBox photo = (CheckBox) findViewById(R.id.ShowPhoto);
		TextView photoHeading = (TextView) findViewById(R.id.HeadingShowPhoto);
		// Both the checkbox and its heading must be present before the preference is loaded and
		// wired.
		if (photo == null || photoHeading == null)
			return;

		boolean showPhotoInWidget = WidgetShowPhotoPreference.load(this);
		
		photo.setChecked(showPhotoInWidget);
		photo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				WidgetShowPhotoPreference.save(context, isChecked);
			} });
	}
	
	
	/**
	 * Event-type flags for one widget, packed into a bit mask: birthdays 1, annual 2, other 4,
	 * custom 8.
	 */
	class WidgetPreferencesActivityState
	{
		public int widgetId = -1;
		public boolean birthdays = true;
		public boolean annual = true;
		public boolean other = true;
		public boolean custom = true;

		public WidgetPreferencesActivityState(int widgetId)
		{
			super();
			
			this.widgetId = widgetId;
			
			// Reads the mask saved for this widget id.
			int filter = Preferences.getWidgetFilter(widgetId);

			// A filter of 0 keeps every event type enabled
			if (filter == 0)
				return;
			
			// Each flag takes its bit from the stored mask: a mask of 9 gives birthdays and custom
			// true, and annual and other false.
			birthdays = ((filter & 1) != 0);
			annual = ((filter & 2) != 0);
			other = ((filter & 4) != 0);
			custom = ((filter & 8) != 0);
		}
		
		/**
		 * Builds the mask that the constructor decodes: all four checked gives 15, only annual and
		 * other gives 6, and none gives 0.
		 */
		public int getFilter()
		{
			int filter = 0;
			
			if (birthdays)
				filter |= 1;
			
			if (annual)
				filter |= 2;

			if (other)
				filter |= 4;

			if (custom)
				filter |= 8;

			return filter;
		}
	}
}
