/*
 * Checks the project's HebrewCalendar against ICU's HebrewCalendar for every day from 1 January
 * 1979 to 31 December 1985, a span that holds both leap and common Hebrew years, with each day
 * taken at midnight GMT.
 */
package com.britevex.calendar;

import android.icu.util.Calendar;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HebrewCalendarTest {

    /** Months as the month names number them: 6 Adar (I), 7 Adar II only in leap years, 8 Nisan .. 13 Elul. */
    @Test
    public void agreesWithIcuOverLeapAndCommonYears() {
        android.icu.util.HebrewCalendar icu = new android.icu.util.HebrewCalendar(android.icu.util.TimeZone.GMT_ZONE);
        for (LocalDate d = new LocalDate(1979, 1, 1); d.isBefore(new LocalDate(1986, 1, 1)); d = d.plusDays(1)) {
            java.util.GregorianCalendar g = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
            g.clear();
            g.set(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
            icu.setTimeInMillis(g.getTimeInMillis());
            int year = icu.get(Calendar.EXTENDED_YEAR);
            int month = icu.get(Calendar.MONTH);
            // This is the Hebrew leap-year rule. For 5741, (7*5741+1) % 19 = 3, so it is a leap
            // year; for 5740 the result is 15, so it is a common year.
            boolean leap = (7 * year + 1) % 19 < 7;
            int expectedMonth = (!leap && month == android.icu.util.HebrewCalendar.ADAR) ? 6 : month + 1;

            HebrewCalendar h = new HebrewCalendar(d.getYear(), d.getMonthOfYear(), d.getDayOfMonth());
            assertEquals(d.toString(), year, h.getYear());
            assertEquals(d.toString(), expectedMonth, h.getMonthOfYear());
            assertEquals(d.toString(), icu.get(Calendar.DAY_OF_MONTH), h.getDayOfMonth());
        }
    }
}
