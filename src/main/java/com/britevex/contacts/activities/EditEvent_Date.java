package com.britevex.contacts.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.SafeLocalDate;
import com.britevex.jodadateutils.Today;
import com.britevex.utils.ApiLevel;

import java.lang.reflect.Method;

import org.joda.time.LocalDate;

/**
 * Binds the date picker of the edit screen to an event and passes every date the user picks on to
 * the listener.
 */
public class EditEvent_Date extends LocalFragment implements DatePicker.OnDateChangedListener {

    DatePicker datePicker;
    CheckBox yearBox;
    EditEventDataChangedListener listener;

    public EditEvent_Date(MockedFragmentActivity parent, EditEventDataChangedListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void onCreate() {

    }

    /**
     * Does nothing when the layout has no date view. The device workarounds run before the picker
     * receives its date.
     */
    public void init(Event event) {
        datePicker = (DatePicker) getParent().findView(R.id.date);

        if (datePicker != null) {
            fixSonyDisplayBug();
            checkAndDisableAndroid11_CalendarView_On_LowRes_Devices();

            initDatePicker(event);
        }
    }

    private void initDatePicker(Event event) {
        LocalDate dateForEvent = event.getDateForEvent();

        int day = dateForEvent.getDayOfMonth();
        // Example: March is 3 in JodaTime but 2 for the picker.
        int month = dateForEvent.getMonthOfYear() - 1; // The date-picker interprets the month in a different way than JodaTime does.
        int year = dateForEvent.getYear();
        int today_year = Today.get().getYear();
        // The picker always needs a year, so an event without one shows the current year.
        if (!event.hasYear()) year = today_year;


        // Correct values that are too high
        if (year>2050) year =  2050;

        try { // To avoid a runtime failure if I don't set the min and max values correctly, I introduced a try/catch block
            // Together with the cap above, the year handed to the picker lies between MINIMUM_YEAR
            // and 2050, and on older versions it is also not below 1860.
            if (year<MinimumYearRestriction.MINIMUM_YEAR) year = MinimumYearRestriction.MINIMUM_YEAR;
            if (ApiLevel.atLeastApiLevel11()) {
                datePicker.setMinDate(MinimumYearRestriction.MINIMUM_DATE);
            } else {
                // Since setMinDate is not available for Android versions prior to API level 11,
                // I have to avoid having too low years.
                if (year<1860) year = 1860;
            }

            datePicker.init(year, month, day, this);
        } catch (IllegalArgumentException e) {
            // Since the exact year isn't relevant when the 'Year unknown' is checked,
            // I use today as a fallback.
            String message ="Problem: Date (" + year + "-" + month + "-" + day + ") is out of range for the control" +
                    ". Using default value: today. Please let me know about this problem - Alex!";
            Toast toast = Toast.makeText(getParent(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0) ;
            toast.show();
            // The fallback is today's date. The second init runs outside the try, so a failure
            // there is not caught.
            year = today_year;
            month = Today.get().getMonthOfYear() - 1;
            day = Today.get().getDayOfMonth();
            datePicker.init(year, month, day, this);
        }
    }

    private void fixSonyDisplayBug() {
        // Works around a DatePicker display bug on Sony devices prior to Honeycomb
        // by setting a black background.

        boolean isAtLeastHoneyComb = ApiLevel.atLeastApiLevel11();
        if (!isAtLeastHoneyComb) {
            // The match ignores case, so any manufacturer string containing "sony" counts.
            boolean isSonyDevice = (android.os.Build.MANUFACTURER.toLowerCase().contains("sony"));
            if (isSonyDevice) {
                datePicker.setBackgroundResource(R.color.black);
            }
        }
    }

    /**
     * The calendar view next to the spinners is shown only on screens larger than 'large' and
     * hidden on all others.
     */
    private void checkAndDisableAndroid11_CalendarView_On_LowRes_Devices() {
        if (datePicker!=null) {
            boolean calendarViewVisible = isXLargeDevice();

            if (ApiLevel.atLeastApiLevel11()) {
                Method n;
                try {
                    // The method is looked up by name so the class still runs where DatePicker
                    // lacks it. Any exception from the lookup or the call is ignored, and the
                    // picker keeps its default.
                    n = datePicker.getClass().getMethod("setCalendarViewShown", boolean.class);
                    if (n != null) {
                        n.invoke(datePicker, new Object[]{calendarViewVisible});
                    }
                } catch (Exception e) {
                    // Method not available - nothing to do
                }
            }
        }
    }

    private boolean isXLargeDevice() {
        boolean xLarge;
        Resources resources = getParent().getResources();
        Configuration config = resources.getConfiguration();

        // Small, normal and large give false. Every other size value, including xlarge and
        // undefined, gives true.
        if ((config.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            xLarge = false;
        } else if ((config.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            xLarge = false;
        } else if ((config.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            xLarge = false;
        } else
            xLarge = true;
        return xLarge;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Example: the picker's 11 becomes 12 (December) for JodaTime.
        int monthOfYear = month + 1; // The date-picker interprets the month in a different way than JodaTime does.
        LocalDate eventDate = SafeLocalDate.create(year, monthOfYear, day);
        listener.onDateChangedTo(eventDate);
    }

    public void clearFocus() {
        if (datePicker!=null) datePicker.clearFocus();
    }


}
