/*
 * Fragment that picks the calendar system used in the title from a spinner. It reads the stored
 * choice when the view is built and writes the new choice each time the selection changes. Spinner
 * positions are one higher than the indexes used by CalendarSystemUtils.
 */
package com.britevex.preferences.fragments.date_and_calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.britevex.resources.AppResources.LayoutIds;
import com.britevex.resources.AppResources.WidgetIds;
import com.britevex.calendar.CalendarSystem2;
import com.britevex.calendar.CalendarSystemUtils;
import com.britevex.preferences.settings.CalendarPreferences;

/**
 * Preferences section: which calendar system is used in the application title.
 */
public class SectionAppTitleCalendar extends com.britevex.standardfragments.BaseFragment implements AdapterView.OnItemSelectedListener
{
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
  {
    View rootView = inflater.inflate(LayoutIds.fragment_preferences_date_app_title_calendar,container,false);

    CalendarSystem2 calendar = CalendarPreferences.getCalendarSystem(getActivity());
    // Adding 1 turns the stored index into a spinner position: index 2 shows at position 3.
    int usedIndex = CalendarSystemUtils.toIndex(calendar)+1;
    
    Spinner calendars = (Spinner)rootView.findViewById(WidgetIds.calendarForTitle);
    // The selection is applied before this fragment is registered as the listener.
    calendars.setSelection(usedIndex,false);
    calendars.setOnItemSelectedListener(this);
    return rootView;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
  {
    // Subtracting 1 reverses the offset: position 3 gives index 2, and position 0 is passed as -1,
    // whose meaning depends on fromIndex.
    CalendarSystem2 calendarSystem = CalendarSystemUtils.fromIndex(position-1);
    CalendarPreferences.setCalendarSystem(getActivity(),calendarSystem);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {} // Ignored.
}
