/*
 * Runs the checkbox that turns on a custom calendar and the spinner that picks one, for the event
 * being edited. init looks up both views, fills the spinner and selects the event's calendar, then
 * sets the checkbox. The checkbox is hidden and forced off when the event has no year. Spinner
 * picks go to onCalendarSystemChanged and checkbox toggles go to onCustomCalendarChanged, and the
 * spinner is shown only while the checkbox is checked.
 */
package com.britevex.contacts.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.CustomCalendar;
import com.britevex.contacts2.data.Event;

public class EditEvent_CustomCalendarFragment extends LocalFragment {
    CompoundButton customCalendar;
    Spinner selectCalendar;
    EditEventDataChangedListener listener;

    public EditEvent_CustomCalendarFragment(MockedFragmentActivity parent, EditEventDataChangedListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void onCreate() {}


    public void init(Event event) {
        customCalendar = (CompoundButton) getParent().findView(R.id.useCustomCalendar);
        selectCalendar = (Spinner) getParent().findView(R.id.selectCalendar);
        // If either view is missing, nothing is set up, and the no-year calendar reset below is
        // skipped as well.
        if ((customCalendar == null) || (selectCalendar == null)) return;

        initCustomCalendarSpinner(event);
        initCustomCalendarCheckbox(event);
    }

    private void initCustomCalendarCheckbox(final Event event) {
        boolean useCustomCalendar = !(event.getCalendar() == CalendarSystem.USE_DEFAULT);
        // This changes the event itself, setting its calendar to USE_DEFAULT whenever it has no
        // year.
        if (!event.hasYear()) {
            useCustomCalendar = false;
            event.setCalendar(CalendarSystem.USE_DEFAULT);
        }

        customCalendar.setChecked(useCustomCalendar);

        customCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isUsingCustomCalendar) {
                onCustomCalendarSelectionChanged(isUsingCustomCalendar);
            }
        });

        int visibility = (event.hasYear()) ? View.VISIBLE : View.GONE;
        customCalendar.setVisibility(visibility);
        updateSpinnerVisibility(useCustomCalendar);
    }

    private void initCustomCalendarSpinner(Event event) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getParent(),
                R.array.preferences_calendar_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        selectCalendar.setAdapter(adapter);
        selectCalendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is turned into a calendar by
                // CustomCalendar.toCalendarSystem, in the order of preferences_calendar_array.
                CalendarSystem calendar = CustomCalendar.toCalendarSystem(position);
                listener.onCalendarSystemChanged(calendar);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The default calendar gives -1 here, so the spinner falls back to position 0.
        int selectedItem = CustomCalendar.fromCalendarSystem(event.getCalendar());
        if (selectedItem == -1) selectedItem = 0;
        selectCalendar.setSelection(selectedItem);
        adapter.notifyDataSetChanged();
    }

    protected void onCustomCalendarSelectionChanged(boolean isUsingCustomCalendar) {
        updateSpinnerVisibility(isUsingCustomCalendar);
        listener.onCustomCalendarChanged(isUsingCustomCalendar);
    }

    private void updateSpinnerVisibility(boolean isUsingCustomCalendar) {
        if (selectCalendar==null) return;
        int visibility = (isUsingCustomCalendar) ? View.VISIBLE : View.GONE;
        selectCalendar.setVisibility(visibility);
    }
}
