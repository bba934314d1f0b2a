/*
 * Turns a month number into a localized month name from string resources, chosen per calendar
 * system. A single static method switches first on the CalendarSystem and then on the month
 * number, and each pair picks one resource string. Only the Hebrew branch looks at the date
 * itself, converting it to a Hebrew date to learn whether the year is a leap year, which changes
 * the name returned for month 6. A month number outside a branch's cases matches nothing and
 * yields the empty string.
 */
package com.britevex.birthday.localcontact.display;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.HebrewDate;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class DateDisplay {
    /**
     * month is a 1-based month number in the chosen calendar and is not taken from date; date is
     * read only for HEBREW, so the other systems ignore it. A null mCalendarSystem makes the enum
     * switch throw NullPointerException.
     */
    static public String getMonth(LocalDate date, int month, Resources res, CalendarSystem mCalendarSystem) {
        // Stays empty when no case matches, e.g. month 0 or 14 in any system, or 13 for ISLAM,
        // BUDDHIST and the default branch.
        String result ="";

        switch (mCalendarSystem) {
            case HEBREW:
                // The conversion receives day, month and year in that order, and its result feeds
                // only the leap-year test. A null date throws here, before any month is matched.
                int [] hebrew_date = HebrewDate.GregorianToHebrew(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
                boolean leap = HebrewDate.isHebrewLeapYear(hebrew_date);
                // The Joda constants JANUARY to DECEMBER are just 1 to 12, so this branch is keyed
                // by month number like the others; the Gregorian names serve only as labels.
                switch (month) {
                    case DateTimeConstants.JANUARY:
                        // res.getString returns the string for the resources' current
                        // configuration, so the name follows the device locale; an id missing from
                        // the resources throws Resources.NotFoundException.
                        result  = res.getString(R.string.hebrew_month_1);
                        break;
                    case DateTimeConstants.FEBRUARY:
                        result  = res.getString(R.string.hebrew_month_2);
                        break;
                    case DateTimeConstants.MARCH:
                        result  = res.getString(R.string.hebrew_month_3);
                        break;
                    case DateTimeConstants.APRIL:
                        result  = res.getString(R.string.hebrew_month_4);
                        break;
                    case DateTimeConstants.MAY:
                        result  = res.getString(R.string.hebrew_month_5);
                        break;
                    case DateTimeConstants.JUNE:
                        // Month 6 is the only case whose name depends on the year: a leap year
                        // gives hebrew_month_6, otherwise hebrew_month_6_no_leap.
                        if(leap)
                            result  = res.getString(R.string.hebrew_month_6);
                        else
                            result  = res.getString(R.string.hebrew_month_6_no_leap);
                        break;
                    case DateTimeConstants.JULY:
                        result  = res.getString(R.string.hebrew_month_7);
                        break;
                    case DateTimeConstants.AUGUST:
                        result  = res.getString(R.string.hebrew_month_8);
                        break;
                    case DateTimeConstants.SEPTEMBER:
                        result  = res.getString(R.string.hebrew_month_9);
                        break;
                    case DateTimeConstants.OCTOBER:
                        result  = res.getString(R.string.hebrew_month_10);
                        break;
                    case DateTimeConstants.NOVEMBER:
                        result  = res.getString(R.string.hebrew_month_11);
                        break;
                    case DateTimeConstants.DECEMBER:
                        result  = res.getString(R.string.hebrew_month_12);
                        break;
                    // Written as a literal because the constants stop at DECEMBER; the Hebrew
                    // branch accepts 1 to 13.
                    case 13:
                        result  = res.getString(R.string.hebrew_month_13);
                        break;
                }
                // Without this break, control would fall into the ISLAM branch, whose switch would
                // overwrite result for months 1 to 12; every branch ends with a break for the same
                // reason.
                break;
            // Twelve cases, 1 to 12, so month 13 returns the empty string here.
            case ISLAM:
                switch (month) {
                    case 1:
                        result  = res.getString(R.string.islam_month_1);
                        break;
                    case 2:
                        result  = res.getString(R.string.islam_month_2);
                        break;
                    case 3:
                        result  = res.getString(R.string.islam_month_3);
                        break;
                    case 4:
                        result  = res.getString(R.string.islam_month_4);
                        break;
                    case 5:
                        result  = res.getString(R.string.islam_month_5);
                        break;
                    case 6:
                        result  = res.getString(R.string.islam_month_6);
                        break;
                    case 7:
                        result  = res.getString(R.string.islam_month_7);
                        break;
                    case 8:
                        result  = res.getString(R.string.islam_month_8);
                        break;
                    case 9:
                        result  = res.getString(R.string.islam_month_9);
                        break;
                    case 10:
                        result  = res.getString(R.string.islam_month_10);
                        break;
                    case 11:
                        result  = res.getString(R.string.islam_month_11);
                        break;
                    case 12:
                        result  = res.getString(R.string.islam_month_12);
                        break;
                }
                break;
            // Accepts 1 to 13, like the Hebrew branch.
            case ETHIOPIC:
                switch (month) {
                    case 1:
                        result  = res.getString(R.string.ethiopic_month_1);
                        break;
                    case 2:
                        result  = res.getString(R.string.ethiopic_month_2);
                        break;
                    case 3:
                        result  = res.getString(R.string.ethiopic_month_3);
                        break;
                    case 4:
                        result  = res.getString(R.string.ethiopic_month_4);
                        break;
                    case 5:
                        result  = res.getString(R.string.ethiopic_month_5);
                        break;
                    case 6:
                        result  = res.getString(R.string.ethiopic_month_6);
                        break;
                    case 7:
                        result  = res.getString(R.string.ethiopic_month_7);
                        break;
                    case 8:
                        result  = res.getString(R.string.ethiopic_month_8);
                        break;
                    case 9:
                        result  = res.getString(R.string.ethiopic_month_9);
                        break;
                    case 10:
                        result  = res.getString(R.string.ethiopic_month_10);
                        break;
                    case 11:
                        result  = res.getString(R.string.ethiopic_month_11);
                        break;
                    case 12:
                        result  = res.getString(R.string.ethiopic_month_12);
                        break;
                    // Case 13 exists for ETHIOPIC, COPTIC and HEBREW but not for ISLAM, BUDDHIST
                    // or the default branch.
                    case 13:
                        result  = res.getString(R.string.ethiopic_month_13);
                        break;
                }
                break;
            // Also accepts 1 to 13, using the coptic_month resources.
            case COPTIC:
                switch (month) {
                    case 1:
                        result  = res.getString(R.string.coptic_month_1);
                        break;
                    case 2:
                        result  = res.getString(R.string.coptic_month_2);
                        break;
                    case 3:
                        result  = res.getString(R.string.coptic_month_3);
                        break;
                    case 4:
                        result  = res.getString(R.string.coptic_month_4);
                        break;
                    case 5:
                        result  = res.getString(R.string.coptic_month_5);
                        break;
                    case 6:
                        result  = res.getString(R.string.coptic_month_6);
                        break;
                    case 7:
                        result  = res.getString(R.string.coptic_month_7);
                        break;
                    case 8:
                        result  = res.getString(R.string.coptic_month_8);
                        break;
                    case 9:
                        result  = res.getString(R.string.coptic_month_9);
                        break;
                    case 10:
                        result  = res.getString(R.string.coptic_month_10);
                        break;
                    case 11:
                        result  = res.getString(R.string.coptic_month_11);
                        break;
                    case 12:
                        result  = res.getString(R.string.coptic_month_12);
                        break;
                    case 13:
                        result  = res.getString(R.string.coptic_month_13);
                        break;
                }
                break;
            // Stops at 12, like ISLAM.
            case BUDDHIST:
                switch (month) {
                    case 1:
                        result  = res.getString(R.string.buddhist_month_1);
                        break;
                    case 2:
                        result  = res.getString(R.string.buddhist_month_2);
                        break;
                    case 3:
                        result  = res.getString(R.string.buddhist_month_3);
                        break;
                    case 4:
                        result  = res.getString(R.string.buddhist_month_4);
                        break;
                    case 5:
                        result  = res.getString(R.string.buddhist_month_5);
                        break;
                    case 6:
                        result  = res.getString(R.string.buddhist_month_6);
                        break;
                    case 7:
                        result  = res.getString(R.string.buddhist_month_7);
                        break;
                    case 8:
                        result  = res.getString(R.string.buddhist_month_8);
                        break;
                    case 9:
                        result  = res.getString(R.string.buddhist_month_9);
                        break;
                    case 10:
                        result  = res.getString(R.string.buddhist_month_10);
                        break;
                    case 11:
                        result  = res.getString(R.string.buddhist_month_11);
                        break;
                    case 12:
                        result  = res.getString(R.string.buddhist_month_12);
                        break;
                }
                break;
            // Every CalendarSystem value without its own case lands here and gets the Gregorian
            // month names.
            default:
                // Keyed by Joda's 1-based constants, so 1 gives january and 12 gives december.
                switch (month) {
                    case DateTimeConstants.JANUARY:
                        result  = res.getString(R.string.january);
                        break;
                    case DateTimeConstants.FEBRUARY:
                        result  = res.getString(R.string.february);
                        break;
                    case DateTimeConstants.MARCH:
                        result  = res.getString(R.string.march);
                        break;
                    case DateTimeConstants.APRIL:
                        result  = res.getString(R.string.april);
                        break;
                    case DateTimeConstants.MAY:
                        result  = res.getString(R.string.may);
                        break;
                    case DateTimeConstants.JUNE:
                        result  = res.getString(R.string.june);
                        break;
                    case DateTimeConstants.JULY:
                        result  = res.getString(R.string.july);
                        break;
                    case DateTimeConstants.AUGUST:
                        result  = res.getString(R.string.august);
                        break;
                    case DateTimeConstants.SEPTEMBER:
                        result  = res.getString(R.string.september);
                        break;
                    case DateTimeConstants.OCTOBER:
                        result  = res.getString(R.string.october);
                        break;
                    case DateTimeConstants.NOVEMBER:
                        result  = res.getString(R.string.november);
                        break;
                    case DateTimeConstants.DECEMBER:
                        result  = res.getString(R.string.december);
                        break;
                }
                break;
        }

        // Never null: an unmatched month returns the initial empty string.
        return result;
    }
}
