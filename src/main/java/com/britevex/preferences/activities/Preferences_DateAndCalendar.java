/*
 * Date and calendar preference screen. Helpers for date format, calendar system and minimum years
 * are created as fields and started in onCreate after the base setup. The action bar shows a help
 * page and a back icon.
 */
package com.britevex.preferences.activities;

import android.os.Bundle;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.preferences.CalendarSystem;
import com.britevex.birthday.activities.preferences.DateFormat;
import com.britevex.birthday.activities.preferences.MinimumYears;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_DateAndCalendar extends ThemedMockedFragmentActivity {
    /**
     * The date format and calendar helpers receive the widget ids of their Formats and Calendars
     * views, while MinimumYears takes only the activity.
     */
    DateFormat dateFormatPref = new DateFormat(this, AppResources.WidgetIds.Formats);
    CalendarSystem calendarSystemPref = new CalendarSystem(this, AppResources.WidgetIds.Calendars);
    MinimumYears minimumYearsPref = new MinimumYears(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(AppResources.HelpStringIds.help_url_preferences_date_and_calendar);

        dateFormatPref.onCreate();
        calendarSystemPref.onCreate();
        minimumYearsPref.onCreate();
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_date_and_calendar;
    }
}
