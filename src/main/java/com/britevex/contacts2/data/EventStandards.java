/*
 * Holds the sentinel values that Event uses for unknown years, ages and ids, and turns an event
 * date into display text. getHumanReadableDate first resolves the calendar to an index: the
 * event's own calendar or, for USE_DEFAULT, the calendar preference. It converts the Gregorian
 * date into that calendar when the year is known, then fills a string-resource template chosen by
 * the date format preference. getMonth supplies the month name for the worded format, picking its
 * name table by the same calendar index.
 */
package com.britevex.contacts2.data;

import android.content.Context;
import android.content.res.Resources;

import com.britevex.base.Convert;
import com.britevex.utils.TextUtils;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.CustomCalendar;
import com.britevex.calendar.HebrewCalendar;
import com.britevex.calendar.HebrewDate;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.library.contactdata.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.IslamicChronology;

public class EventStandards {
    public static final String DATE_SEPARATOR = "/";
    /**
     * Placeholder year stored in a LocalDate when the real year is unknown; because it is a leap
     * year, it still accepts 29 February.
     */
    public static final int DEFAULT_YEAR = 1972;
    /**
     * Sentinel passed as a year to mean that no year is known, as the day/month/year constructor
     * of Event checks; that constructor never stores it as the event's year.
     */
    public static final int NO_YEAR = 1804;
    /**
     * Age value for events whose age cannot be computed, such as those without a year.
     */
    public static final int INVALID_AGE = -99999;
    /**
     * Row and contact id for events not tied to a stored row.
     */
    public static final long INVALID_ID = -1;
    /**
     * Returns "" for a null date. Index 1 goes through HebrewCalendar, and indices 2 to 5 go
     * through the Islamic, Buddhist, Coptic and Ethiopic chronologies; the converted day, month
     * and year then replace the Gregorian ones before formatting.
     */
    public static String getHumanReadableDate(CalendarSystem givenCalendar, LocalDate dateOfEvent, boolean hasYear, Context context ){
        String text;

        if (dateOfEvent == null) {
            text = "";
        } else {
            int day = dateOfEvent.getDayOfMonth();
            int month = dateOfEvent.getMonthOfYear();
            int year = dateOfEvent.getYear();
            int calendarSystem = getInternalCalendar(context, givenCalendar);
            DateTime dtISO = null;
            // Conversion needs a full date, so a year-less event or index 0 is shown in Gregorian.
            // Forcing the index to 0 also makes getMonth pick Gregorian month names. dtISO stays
            // null in that case, and only cases 2 to 5 read it.
            if ((hasYear)&&(calendarSystem>0)) {
                // Takes the start of that day in the default time zone; withChronology keeps this
                // instant and only reads its fields in the other calendar.
                dtISO = dateOfEvent.toDateTimeAtStartOfDay();
            }else{
                calendarSystem = 0;
            }
            switch (calendarSystem) {
                case 0:
                    //Already initialized above
                    break;
                case 1:
                    // HebrewCalendar is built from the Gregorian year, month and day, and its
                    // fields replace them.
                    HebrewCalendar h = new HebrewCalendar(year,month,day);
                    day = h.getDayOfMonth();
                    month = h.getMonthOfYear();
                    year = h.getYear();
                    break;
                case 2:
                    DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
                    day = dtIslamic.getDayOfMonth();
                    month = dtIslamic.getMonthOfYear();
                    year = dtIslamic.getYear();
                    break;
                case 3:
                    DateTime dtBudd = dtISO.withChronology(BuddhistChronology.getInstance());
                    day = dtBudd.getDayOfMonth();
                    month = dtBudd.getMonthOfYear();
                    year = dtBudd.getYear();
                    break;
                case 4:
                    DateTime dtCopt = dtISO.withChronology(CopticChronology.getInstance());
                    day = dtCopt.getDayOfMonth();
                    month = dtCopt.getMonthOfYear();
                    year = dtCopt.getYear();
                    break;
                case 5:
                    DateTime dtEthiopic = dtISO.withChronology(EthiopicChronology.getInstance());
                    day = dtEthiopic.getDayOfMonth();
                    month = dtEthiopic.getMonthOfYear();
                    year = dtEthiopic.getYear();
                    break;
            }

            Resources res = context.getResources();
            // Preference 0 gives a worded date: the day, month and year parameters of the
            // R.string.date template are filled in, with the month as a name.
            if (DateFormatPreference.getDateFormat()==0){
                String dateString = res.getString(R.string.date);
                // getMonth also receives the original Gregorian dateOfEvent, which its Hebrew
                // branch needs in order to tell leap years.
                String monthString = getMonth(dateOfEvent, month, res, calendarSystem);
                String yearString = "";
                // Without a year the year parameter is replaced by an empty string.
                if (hasYear) yearString = Integer.toString(year);
                text = TextUtils.replaceParam("day",day,
                        TextUtils.replaceParam("month",monthString,
                                TextUtils.replaceParam("year",yearString,dateString)));
            }else{
                // Every other preference gives a numeric date: values 2 to 5 pick their own
                // template, and any other value, including 1, keeps date_slash_europe.
                String dateString = res.getString(R.string.date_slash_europe);
                if (DateFormatPreference.getDateFormat()==2) dateString = res.getString(R.string.date_iso_europe);
                else if (DateFormatPreference.getDateFormat()==3) dateString = res.getString(R.string.date_dash_america);
                else if (DateFormatPreference.getDateFormat()==4) dateString = res.getString(R.string.date_iso_usa);
                else if (DateFormatPreference.getDateFormat()==5) dateString = res.getString(R.string.date_dashed_europe);
                String yearString = "";
                if (hasYear) yearString = Convert.toString(year,yearString);
                // Day and month are zero-padded to two digits, e.g. day 3 becomes "03"; the year
                // is not padded.
                text = TextUtils.replaceParam("day",String.format("%02d",day),
                        TextUtils.replaceParam("month",String.format("%02d",month),
                                TextUtils.replaceParam("year",yearString,dateString)));
            }
        }
        return text;
    }
    /**
     * Non-default calendars are mapped by CustomCalendar.fromCalendarSystem; USE_DEFAULT takes the
     * index stored in the calendar preference instead.
     */
    private static int getInternalCalendar(Context context, CalendarSystem calendar) {
        int result = CustomCalendar.fromCalendarSystem(calendar);
        if (calendar == CalendarSystem.USE_DEFAULT) result = CalendarSystemPreference.getCalendarSystem();
        return result;

    }

    /**
     * Picks the month-name table by calendar index; the default branch, used for 0 and any
     * unlisted index, holds the Gregorian names. A month number missing from the chosen table
     * returns "". The Hebrew, Coptic and Ethiopic tables run to 13 months, the Islamic and
     * Buddhist tables to 12.
     */
    static String getMonth(LocalDate dateOfEvent, int month, Resources res, int calendarSystem) {
        String monthString="";
        switch (calendarSystem){
            default:
                switch (month) {
                    case 1: monthString = res.getString(R.string.january);break;
                    case 2: monthString = res.getString(R.string.february);break;
                    case 3: monthString = res.getString(R.string.march);break;
                    case 4: monthString = res.getString(R.string.april);break;
                    case 5: monthString = res.getString(R.string.may);break;
                    case 6: monthString = res.getString(R.string.june);break;
                    case 7: monthString = res.getString(R.string.july);break;
                    case 8: monthString = res.getString(R.string.august);break;
                    case 9: monthString = res.getString(R.string.september);break;
                    case 10: monthString = res.getString(R.string.october);break;
                    case 11: monthString = res.getString(R.string.november);break;
                    case 12: monthString = res.getString(R.string.december);break;
                }
                break;
            case 1:
                // These are the Gregorian fields of dateOfEvent, not the converted month passed in
                // as month.
                int hebrewDay = dateOfEvent.getDayOfMonth();
                int hebrewMonth = dateOfEvent.getMonthOfYear();
                int hebrewYear = dateOfEvent.getYear();
                // The Hebrew year is derived from the Gregorian date and tested for leap, because
                // month 6 uses a separate resource in common years.
                boolean inLeap = HebrewDate.isHebrewLeapYear(HebrewDate.GregorianToHebrew(hebrewDay, hebrewMonth, hebrewYear));
                switch (month){
                    case 1:monthString = res.getString(R.string.hebrew_month_1); break;
                    case 2:monthString = res.getString(R.string.hebrew_month_2); break;
                    case 3:monthString = res.getString(R.string.hebrew_month_3); break;
                    case 4:monthString = res.getString(R.string.hebrew_month_4); break;
                    case 5:monthString = res.getString(R.string.hebrew_month_5); break;
                    case 6:
                        if (inLeap) monthString = res.getString(R.string.hebrew_month_6);
                        else monthString = res.getString(R.string.hebrew_month_6_no_leap);
                    break;
                    case 7:monthString = res.getString(R.string.hebrew_month_7); break;
                    case 8:monthString = res.getString(R.string.hebrew_month_8); break;
                    case 9:monthString = res.getString(R.string.hebrew_month_9); break;
                    case 10:monthString = res.getString(R.string.hebrew_month_10); break;
                    case 11:monthString = res.getString(R.string.hebrew_month_11); break;
                    case 12:monthString = res.getString(R.string.hebrew_month_12); break;
                    case 13:monthString = res.getString(R.string.hebrew_month_13); break;
                }
                break;
            case 2:
                switch (month){
                    case 1:monthString = res.getString(R.string.islam_month_1); break;
                    case 2:monthString = res.getString(R.string.islam_month_2); break;
                    case 3:monthString = res.getString(R.string.islam_month_3); break;
                    case 4:monthString = res.getString(R.string.islam_month_4); break;
                    case 5:monthString = res.getString(R.string.islam_month_5); break;
                    case 6:monthString = res.getString(R.string.islam_month_6); break;
                    case 7:monthString = res.getString(R.string.islam_month_7); break;
                    case 8:monthString = res.getString(R.string.islam_month_8); break;
                    case 9:monthString = res.getString(R.string.islam_month_9); break;
                    case 10:monthString = res.getString(R.string.islam_month_10); break;
                    case 11:monthString = res.getString(R.string.islam_month_11); break;
                    case 12:monthString = res.getString(R.string.islam_month_12); break;
                }
                break;
            case 3:
                switch (month){
                    case 1:monthString = res.getString(R.string.buddhist_month_1); break;
                    case 2:monthString = res.getString(R.string.buddhist_month_2); break;
                    case 3:monthString = res.getString(R.string.buddhist_month_3); break;
                    case 4:monthString = res.getString(R.string.buddhist_month_4); break;
                    case 5:monthString = res.getString(R.string.buddhist_month_5); break;
                    case 6:monthString = res.getString(R.string.buddhist_month_6); break;
                    case 7:monthString = res.getString(R.string.buddhist_month_7); break;
                    case 8:monthString = res.getString(R.string.buddhist_month_8); break;
                    case 9:monthString = res.getString(R.string.buddhist_month_9); break;
                    case 10:monthString = res.getString(R.string.buddhist_month_10); break;
                    case 11:monthString = res.getString(R.string.buddhist_month_11); break;
                    case 12:monthString = res.getString(R.string.buddhist_month_12); break;
                }
                break;
            case 4:
                switch (month){
                    case 1:monthString = res.getString(R.string.coptic_month_1); break;
                    case 2:monthString = res.getString(R.string.coptic_month_2); break;
                    case 3:monthString = res.getString(R.string.coptic_month_3); break;
                    case 4:monthString = res.getString(R.string.coptic_month_4); break;
                    case 5:monthString = res.getString(R.string.coptic_month_5); break;
                    case 6:monthString = res.getString(R.string.coptic_month_6); break;
                    case 7:monthString = res.getString(R.string.coptic_month_7); break;
                    case 8:monthString = res.getString(R.string.coptic_month_8); break;
                    case 9:monthString = res.getString(R.string.coptic_month_9); break;
                    case 10:monthString = res.getString(R.string.coptic_month_10); break;
                    case 11:monthString = res.getString(R.string.coptic_month_11); break;
                    case 12:monthString = res.getString(R.string.coptic_month_12); break;
                    case 13:monthString = res.getString(R.string.coptic_month_13); break;
                }
                break;
            case 5:
                switch (month){
                    case 1:monthString = res.getString(R.string.ethiopic_month_1); break;
                    case 2:monthString = res.getString(R.string.ethiopic_month_2); break;
                    case 3:monthString = res.getString(R.string.ethiopic_month_3); break;
                    case 4:monthString = res.getString(R.string.ethiopic_month_4); break;
                    case 5:monthString = res.getString(R.string.ethiopic_month_5); break;
                    case 6:monthString = res.getString(R.string.ethiopic_month_6); break;
                    case 7:monthString = res.getString(R.string.ethiopic_month_7); break;
                    case 8:monthString = res.getString(R.string.ethiopic_month_8); break;
                    case 9:monthString = res.getString(R.string.ethiopic_month_9); break;
                    case 10:monthString = res.getString(R.string.ethiopic_month_10); break;
                    case 11:monthString = res.getString(R.string.ethiopic_month_11); break;
                    case 12:monthString = res.getString(R.string.ethiopic_month_12); break;
                    case 13:monthString = res.getString(R.string.ethiopic_month_13); break;
                }
                break;

        }
        return monthString;
    }
}
