/*
 * Pairs a LocalDate with a flag saying whether its year is meaningful; getYear returns a sentinel
 * when it is not, while month and day always come from the wrapped date, which must be non-null.
 */
package com.britevex.jodadateutils;

import org.joda.time.LocalDate;

public class LocalDateWithYear
{
    protected LocalDate date;
    protected boolean hasYear = false;
    /**
     * Returned by getYear when hasYear is false; differs from Date.NO_YEAR.
     */
    public static final int NO_YEAR = 1804;

    public LocalDateWithYear(LocalDate date, boolean hasYear)
    {
        this.date = date;
        this.hasYear = hasYear;
    }

    public boolean hasYear()
    {
        return hasYear;
    }

    public LocalDate getDate()
    {
        return date;
    }

    public int getYear()
    {
        return hasYear == true ? date.getYear() : NO_YEAR;
    }

    public int getMonthOfYear()
    {
        return date.getMonthOfYear();
    }

    public int getDayOfMonth()
    {
        return date.getDayOfMonth();
    }
}
