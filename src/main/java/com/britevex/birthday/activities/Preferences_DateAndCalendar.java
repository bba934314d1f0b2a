/*
 * Settings screen for how dates are shown: the format, the calendar system, month/day order,
 * minimum years and zodiac signs. Helpers are built with the activity and set up after the layout
 * is inflated. One click callback is passed on to the month/day helper.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.activities.preferences.CalendarSystem;
import com.britevex.birthday.activities.preferences.DateFormat;
import com.britevex.birthday.activities.preferences.MiddleEndian;
import com.britevex.birthday.activities.preferences.MinimumYears;
import com.britevex.birthday.activities.preferences.ZodiacSign;

/**
 * This class contains the preferences relating to show the date
 */
public class Preferences_DateAndCalendar extends MockedFragmentActivity {

	/**
	 * These two helpers also take the id of their own view in the layout; the other three get only
	 * the activity.
	 */
	DateFormat dateFormat = new DateFormat(this, R.id.Formats);
	CalendarSystem calendarSystem = new CalendarSystem(this, R.id.Calendars);
    MiddleEndian middleEndian = new MiddleEndian(this);
	MinimumYears minimumYears = new MinimumYears(this);
    ZodiacSign zodiacSigns = new ZodiacSign(this);

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_date_and_calendar);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=I want to change something about the date!");

		// The helpers are set up only after setContentView, so the view ids given to the
		// constructors above can be resolved.
		dateFormat.onCreate();
        calendarSystem.onCreate();
        middleEndian.onCreate();
        minimumYears.onCreate();
        zodiacSigns.onCreate();
	}

	/**
	 * Has the public void (View) signature that Android's android:onClick layout attribute needs.
	 * No Java code calls it, which is why the unused warning is suppressed. It passes the clicked
	 * view to the month/day helper.
	 */
	@SuppressWarnings("unused")
    public void onMonthDayButtonClicked(View target) {
        middleEndian.onMonthDayButtonClicked(target);
	}
}
