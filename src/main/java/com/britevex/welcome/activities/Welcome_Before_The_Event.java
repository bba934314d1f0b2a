/*
 * Asks whether the user wants reminders before events. No stores an advance reminder of 0 and
 * returns OK. Yes reveals the period spinner and the Apply button, and Apply returns OK. The
 * spinner has 61 entries whose position equals the number of days (0 none, 1 one day, 2 to 60 from
 * a template), and that position is loaded from and saved to AdvanceReminderPreference directly.
 * The result starts as cancelled, so leaving without a button makes WelcomeWizard finish without
 * completing.
 */
package com.britevex.welcome.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.utils.TextUtils;

public class Welcome_Before_The_Event extends StartSubTask
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionbarActions(ActionbarActions.ShowTitle.ACTIONBAR_HIDDEN, ActionbarActions.AppIcon.NO_ACTION);
		setContentView(R.layout.activity_welcome_before_the_event);
		initButtons();
		// Builds the setting panel while it is still invisible, so the spinner is filled and the
		// saved position selected before Yes shows it.
		showSetting(false);
		// Only the No and Apply buttons change this to OK.
		setResult(RESULT_CANCELED);
	}

	/**
	 * Each call rebuilds the spinner adapter and attaches new listeners, so Yes reloads the saved
	 * preference when it reveals the panel.
	 */
	private void showSetting(boolean visible)
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.BeforeTheEventLayout);
		if (layout!=null)
		{
			layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			
			Spinner warningPeriod = (Spinner) findViewById(R.id.ReminderPeriod);
			ArrayAdapter<String> warningAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_item);
			warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			initDateSpinner(getResources(),warningAdapter);
			warningPeriod.setAdapter(warningAdapter);	
			// The stored value is used as a position and therefore as a day count. For example, 7
			// selects the entry built from i = 7.
			warningPeriod.setSelection(AdvanceReminderPreference.load(this));
			warningAdapter.notifyDataSetChanged();
			warningPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				// Saves the position as the day count, so choosing the entry for 14 days stores
				// 14.
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
				{
					// A new warning period selected
					AdvanceReminderPreference.save(Welcome_Before_The_Event.this, i);					
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapter)
				{
				}					
			});

			Button OK = (Button)findViewById(R.id.Apply);
			if (OK!=null)
			{
				OK.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
				OK.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						setResult(RESULT_OK);				
						finish();
					}
				});
			}
		}
	}

	protected void initDateSpinner(Resources resources, ArrayAdapter<String> warningAdapter)
	{
		String none = resources.getString(R.string.preferences_no_warning_period);
		
		warningAdapter.add(none);
		warningAdapter.add(resources.getString(R.string.preferences_warning_period_one_day));
		
		String values = resources.getString(R.string.preferences_warning_period);
		// Starts at 2 because positions 0 and 1 already hold the none and one-day texts, which
		// keeps each position equal to its day count. The "days" parameter of the template is
		// replaced with i, adding 59 entries for 2 to 60.
		for (int i = 2; i<=60;i++)
		{
			String entry;
			entry = TextUtils.replaceParam("days", Integer.toString(i), values);
			warningAdapter.add(entry);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	protected void initButtons()
	{
		Button yes = (Button)findViewById(R.id.button_yes);
		Button no = (Button)findViewById(R.id.button_no);
		// If either button is missing from the layout, neither gets a listener.
		if (yes==null || no==null) return;
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				showSetting(true);				
			}
		});
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				AdvanceReminderPreference.save(Welcome_Before_The_Event.this, 0);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
