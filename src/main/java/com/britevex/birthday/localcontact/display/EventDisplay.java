/*
 * Turns an event's stored date into display text. It resolves the event's calendar system, using
 * the preference when the event asks for the default. It converts the Gregorian date to that
 * system when a year is known, then fills the day, month and year placeholders of a string
 * resource chosen by the date format preference.
 */
package com.britevex.birthday.localcontact.display;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.base.TextUtils;
import com.britevex.birthday.localcontact.data.Event;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.CustomCalendar;
import com.britevex.calendar.HebrewCalendar;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.utils.Convert;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.IslamicChronology;

public class EventDisplay {

    public static String getHumanReadableDate(Resources resources, Event event) {
		String result = "";
		// A null event or null resources gives an empty string.
		if ((event==null) || (resources==null)) return result;

        LocalDate date = event.getDateForEvent();
        // the year 1804 stands for a date stored without a year
        boolean grEraDateWithYear = (date.getYear() != 1804);

		int year = date.getYear();
        int month = date.getMonthOfYear();
        int day = date.getDayOfMonth();

        CalendarSystem calendarSystem = event.getCalendar();
        // USE_DEFAULT is replaced by the calendar set in CalendarSystemPreference.
        if (calendarSystem==CalendarSystem.USE_DEFAULT) calendarSystem= CustomCalendar.toCalendarSystem(CalendarSystemPreference.getCalendarSystem());
        DateTime dtISO = null;
        // If the date has no year, or the resolved system is still USE_DEFAULT, the system becomes
        // GREGORIAN. This means dtISO is non-null whenever the ISLAM, BUDDHIST, COPTIC or ETHIOPIC
        // case runs.
        if (grEraDateWithYear&&(calendarSystem!=CalendarSystem.USE_DEFAULT)){
            dtISO = date.toDateTimeAtStartOfDay();
        }
        else {
            calendarSystem=CalendarSystem.GREGORIAN;
        }

        // GREGORIAN has no case, so day, month and year keep the values read from the LocalDate.
        switch (calendarSystem) {
			case HEBREW:
                // Unlike the other cases, the Hebrew conversion is built from the plain year,
                // month and day, not from dtISO.
                HebrewCalendar hebrewCalendar = new HebrewCalendar(year,month,day);
				day = hebrewCalendar.getDayOfMonth();
				month = hebrewCalendar.getMonthOfYear();
				year = hebrewCalendar.getYear();
				break;
			case ISLAM:
                DateTime dtISLAM = dtISO.withChronology(IslamicChronology.getInstance());
                day = dtISLAM.getDayOfMonth();
                month = dtISLAM.getMonthOfYear();
                year = dtISLAM.getYear();
				break;
            case BUDDHIST:
                DateTime dtBUDDHIST = dtISO.withChronology(BuddhistChronology.getInstance());
                day = dtBUDDHIST.getDayOfMonth();
                month = dtBUDDHIST.getMonthOfYear();
                year = dtBUDDHIST.getYear();
                break;
            case COPTIC:
                DateTime dtCOPTIC = dtISO.withChronology(CopticChronology.getInstance());
                day = dtCOPTIC.getDayOfMonth();
                month = dtCOPTIC.getMonthOfYear();
                year = dtCOPTIC.getYear();
				break;
            case ETHIOPIC:
                DateTime dtETHIOPIC = dtISO.withChronology(EthiopicChronology.getInstance());
                day = dtETHIOPIC.getDayOfMonth();
                month = dtETHIOPIC.getMonthOfYear();
                year = dtETHIOPIC.getYear();
		        break;
		}
        // Format 0 uses the R.string.date template with a month name from DateDisplay.getMonth and
        // unpadded numbers for the day and year.
        if (DateFormatPreference.getDateFormat()==0) {
            String date_title = resources.getString(R.string.date);
            String month_title = DateDisplay.getMonth(date,month, resources,calendarSystem);
            String year_title="";
            // Here calendarSystem is never USE_DEFAULT, so the year is shown exactly when the
            // stored year is not 1804.
            if (grEraDateWithYear&&(calendarSystem!=CalendarSystem.USE_DEFAULT)) year_title=Integer.toString(year);
            String formattedDateString = TextUtils.replaceParam("day", day,
                    TextUtils.replaceParam("month", month_title,
                            TextUtils.replaceParam("year", year_title, date_title)));
            result = formattedDateString;
        } else {
            // The slash template is the fallback for format 1 and for any value not checked below.
            String date_title = resources.getString(R.string.date_slash_europe);

            if (DateFormatPreference.getDateFormat()==2) date_title = resources.getString(R.string.date_iso_europe);
            else if (DateFormatPreference.getDateFormat()==3) date_title = resources.getString(R.string.date_dash_america);
            else if (DateFormatPreference.getDateFormat()==4) date_title = resources.getString(R.string.date_iso_usa);
            else if (DateFormatPreference.getDateFormat()==5) date_title = resources.getString(R.string.date_dashed_europe);

			String year_title = "";
            if (grEraDateWithYear&&
                    (calendarSystem!=CalendarSystem.USE_DEFAULT)
                    ) year_title = Convert.toString(year, year_title);
            // Day and month are padded to two digits. For example, a stored 1804-03-07 gives day
            // "07", month "03" and an empty year.
            String formattedDateString = TextUtils.replaceParam("day", String.format("%02d",day),
            		TextUtils.replaceParam("month", String.format("%02d",month),
            				TextUtils.replaceParam("year", year_title, date_title)));
	
            result = formattedDateString;
        }
        return result;
    }

}
