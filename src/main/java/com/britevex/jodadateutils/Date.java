/*
 * Parses birthday strings in several text and numeric layouts into a mutable day, month and
 * optional year, and writes such values or Joda LocalDates back out in those layouts. parseDate
 * tries the parsers in a fixed order and returns the first non-null result. Each parser builds a
 * Date, fills it through setters and records a short tag naming the path that matched. setYear
 * also marks the year as present, so code that wants a yearless date must call setHaveYear(false)
 * after it. Range checks come from isValidDate, isValidYear and the mutable settings in
 * DateDefinitions, and static helpers cover clock arithmetic, weekday names and Calendar
 * conversion.
 */
package com.britevex.jodadateutils;

import android.content.res.Resources;

import com.britevex.base.Convert;
import com.britevex.library.jodatime.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class Date
{
    /**
     * Whether the year field is meaningful; when false, toAmericanDate writes a dash for it,
     * toDateTime substitutes DEFAULT_YEAR and getDatabaseValue stores text instead of
     * milliseconds.
     */
    boolean haveYear = false;
    boolean unknownFormat = false;

    protected static final int MIN_DAY = 1;
    protected static final int MAX_DAY = 31;
    protected static final int MIN_MONTH = 1;
    protected static final int MAX_MONTH = 12;
    /**
     * Initial value of year, but both constructors replace it, with 1970 or the LocalDate's year.
     */
    public  static final int NO_YEAR = 0;
    /**
     * Placeholder year for dates without one, used by toDateTime and parseOurFormat; 1972 is a
     * leap year, so 29 February still forms a valid LocalDate.
     */
    public static final int DEFAULT_YEAR = 1972;
    /**
     * Inclusive upper bound checked by isValidYear.
     */
    public static final int MAX_YEARS = 2050;
    /**
     * Slashes become dashes before parseIso8601Date splits the text, and the same slash separates
     * fields in the MM/DD[/YYYY] outputs.
     */
    private static final String DATE_SEPARATOR = "/"; 

    /**
     * Set only by the DateFormat constructor; the LocalDate constructor leaves it null.
     */
    protected DateFormat dateFormat;
    int dayOfMonth;
    int monthOfYear;
    int year = NO_YEAR;
    /**
     * The input string for parsed dates, or the ISO text for constructed ones.
     */
    String text;
    /**
     * Set to true in this class only by parseMS_Since_1970.
     */
    boolean isMotorola = false;
    /**
     * Short tag naming what produced the value, such as "ISO", "Simple", "Am", "Be", "BE" or "MS".
     */
    private String format;


    /**
     * Starts at 1 January 1970 with haveYear false, so the year field holds 1970 but is treated as
     * absent until setYear is called.
     */
    public Date(DateFormat format)
    {
        dateFormat = format;
        haveYear = false;
        unknownFormat = false;
        dayOfMonth = MIN_DAY;
        monthOfYear = MIN_MONTH;
        year = 1970;
        text = "1970-01-01";
        this.format = "DefaultConstructor";
    }

    /**
     * Copies the three fields of the LocalDate and always marks the year as present.
     */
    public Date(LocalDate localDate)
    {
        haveYear = true;
        unknownFormat = false;
        dayOfMonth = localDate.getDayOfMonth();
        monthOfYear = localDate.getMonthOfYear();
        year = localDate.getYear();
        text = localDate.toString();
        format = "LocalDate";
    }

    /**
     * Compares year flag, day, month and year; text, format and dateFormat are ignored. The
     * parameter type is Date, so calls made through an Object reference do not reach this method.
     */
    public boolean equals(Date other)
    {
        return ((haveYear == other.haveYear) &&
        (dayOfMonth == other.dayOfMonth) &&
        (monthOfYear == other.monthOfYear) &&
        (year == other.year));
    }

    public boolean isHaveYear()
    {       
        return haveYear;
    }



    public void setHaveYear(boolean yesIHaveYear)
    {
        this.haveYear = yesIHaveYear;
    }



    public int getDayOfMonth()
    {
        return dayOfMonth;
    }



    public void setDayOfMonth(int dayMonth)
    {
        this.dayOfMonth = dayMonth;
    }



    public int getMonthOfYear()
    {
        return monthOfYear;
    }



    public void setMonthOfYear(int MonthYear)
    {
        this.monthOfYear = MonthYear;
    }



    public boolean isUnknownFormat()
    {
        return unknownFormat;
    }



    public void setUnknownFormat(boolean unknowFormat)
    {
        this.unknownFormat = unknowFormat;
    }



    public int getYear()
    {
        return year;
    }



    /**
     * Also sets haveYear, so a parser that wants no year must call setHaveYear(false) afterwards,
     * as parseOurFormat does.
     */
    public void setYear(int year)
    {
        this.year = year;
        haveYear = true;
    }



    public String getText()
    {
        return text;
    }



    public void setText(String text)
    {
        this.text = text;
    }



    /**
     * Example: 3 July 1980 gives "1980-07-03"; the same day without a year gives "--07-03",
     * because the dash replaces the year and another dash follows.
     */
    public String toAmericanDate()
    {
        String Result = "";
        if(!haveYear)
            Result+="-";
        else
            Result += year;
        Result += "-"+String.format("%02d",monthOfYear)+"-"+String.format("%02d",dayOfMonth);
        return Result;
    }

    /**
     * Returns null for a month outside 1..12 or for any day LocalDate rejects, such as 30
     * February, by catching IllegalFieldValueException; without a year the date is built in
     * DEFAULT_YEAR.
     */
    public LocalDate toDateTime()
    {
        LocalDate Result=null;
        if((monthOfYear<MIN_MONTH)||(monthOfYear>MAX_MONTH))
            return null;
        // Days above 32 are lowered to 31 in the field itself, so this call can change the object
        // before the LocalDate is built.
        if(dayOfMonth>32)
            dayOfMonth = 31;

        try
        {
            if(!haveYear)
            {
                Result = new LocalDate(DEFAULT_YEAR,monthOfYear,dayOfMonth);
            }
            else
                Result = new LocalDate(year,monthOfYear,dayOfMonth);
        }
        catch (IllegalFieldValueException e)
        {
            return null;
        }
        return Result;
    }


    //////////////
    // PARSER:
    //////////////


    public static Date parseIsoDate(String birthdayText)
    {
        // Reads full ISO date or date-time text through tryParseDateTime and keeps only the
        // calendar fields; returns null when parsing fails, the month or day is out of range, or
        // the year lies outside MINIMUM_YEAR..MAX_YEARS.
        Date Result = new Date(DateFormat.ISO_8601_DATE_AND_TIME);
        try
        {
            DateTime Temp = tryParseDateTime(birthdayText); 
            if(Temp==null)
                return null;
            // Text ending in Z is passed through TimeZoneCorrection before the fields are read, so
            // the day taken below comes from the corrected value.
            if(birthdayText.endsWith("Z"))
                Temp = TimeZoneCorrection.getInstance().correctUTC_Error(Temp);

            int year = Temp.getYear();
            int month = Temp.getMonthOfYear() ;
            int day = Temp.getDayOfMonth() ;
            if(!isValidDate(month, day))
                return null;
            if(!isValidYear(year))
                return null;
            Result.setDayOfMonth(day);
            Result.setMonthOfYear(month);
            Result.setYear(year);
            Result.setText(birthdayText);
            Result.setFormat("ISO");
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from Joda or the correction step becomes null instead of
            // reaching the caller.
            return null;
        }
        return Result;
    }


    /**
     * Tries three Joda ISO formatters in turn, date only, then date with time and fraction, then
     * the compact basic form, and returns null when all three throw.
     */
    private static DateTime tryParseDateTime(String birthdayText)
    {
        // The compact form is computed from the text before any trailing T is removed.
        String S = stripDate(birthdayText);
        DateTime result = null;
        DateTimeFormatter fmt = null;
        try
        {
            // A bare trailing T, as in "1980-07-03T", is dropped so the date-only formatter can
            // match.
            if(birthdayText.endsWith("T"))
                birthdayText = birthdayText.substring(0,birthdayText.length()-1);
            fmt = ISODateTimeFormat.date();
            result = fmt.parseDateTime(birthdayText);
        }
        catch (IllegalArgumentException e)
        {
            try
            {
                fmt = ISODateTimeFormat.dateHourMinuteSecondFraction();
                result = fmt.parseDateTime(birthdayText);
            }
            catch (IllegalArgumentException e2)
            {
                try
                {
                    // The last attempt uses the basic layout without separators, which is why it
                    // reads the stripped text.
                    fmt = ISODateTimeFormat.basicDateTime();
                    result = fmt.parseDateTime(S);
                }
                catch (IllegalArgumentException e3)
                {
                    result = null;
                }
            }
        }        
        return result;
    }

    /**
     * Removes separators for the basic ISO layout. Example: "1980-07-03T10:15:30.000-05:00"
     * becomes "19800703T101530.000-05:00": dashes leave the date, colons leave the time, and the
     * offset is copied unchanged.
     */
    public static String stripDate(String text)
    {
        StringBuilder S = new StringBuilder();
        boolean inDate = true;
        boolean inTime = false;
        boolean inZone = false;
        for(int i=0;i<text.length();i++)
        {
            String letter = text.substring(i,i+1);
            if(letter.equals("T"))
            {
                inDate = false;
                inTime = true;
                S.append("T");
            }
            else
            {
                // A dash after the T starts a negative offset; from then on every character, colon
                // included, is copied.
                if((inTime)&&(letter.equals("-")))
                {
                    inTime = false;
                    inZone = true;
                }

                if(inDate)
                {
                    if(!letter.equals("-"))
                        S.append(letter);
                }
                else
                {
                    if(inTime)
                    {
                        if(letter.equals(":"))
                            continue;
                        S.append(letter);
                    }
                    if(inZone)
                    {
                        S.append(letter);
                    }
                }
            }
        }
        return S.toString();
    }


    /**
     * Accepts exactly eight characters without a dash, reading them first as yyyyMMdd; any
     * non-digit makes parseInt throw and the method return null.
     */
    public static Date parseSimpleDate(String birthdayText)
    {
        Date Result = new Date(DateFormat.ISO_8601_SIMPLE_DATE);
        if(birthdayText.length()!=8)
            return null;
        if(birthdayText.contains("-"))
            return null;
        try
        {
            int year = Integer.parseInt(birthdayText.substring(0,4));
            int month = Integer.parseInt(birthdayText.substring(4,6));
            int day = Integer.parseInt(birthdayText.substring(6,8));
            // When the day or month is too large for yyyyMMdd, the text is reread as ddMMyyyy.
            // Example: "03071980" first gives month 19, so it becomes day 3, month 7, year 1980;
            // only this second reading is passed to isValidDate and isValidYear.
            if((day>MAX_DAY)||(month>MAX_MONTH))
            {
                day = Integer.parseInt(birthdayText.substring(0,2));
                month = Integer.parseInt(birthdayText.substring(2,4));
                year = Integer.parseInt(birthdayText.substring(4,8));                
                if(!isValidDate(month, day))
                    return null;
                if(!isValidYear(year))
                    return null;
            }
            Result.setDayOfMonth(day);
            Result.setMonthOfYear(month);
            Result.setYear(year);
            Result.setText(birthdayText);
            Result.setFormat("Simple");
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        return Result;
    }

    private void setFormat(String format)
    {
        this.format = format;        
    }

    /**
     * Handles year-month-day, month-day and yearless "--MM-DD" text with dash, dot or slash
     * separators; a last part above 31 switches to day-month-year through parseBigEndian.
     */
    public static Date parseIso8601Date(String birthdayText)
    {
        Date result = new Date(DateFormat.ISO_8601_DATE);
        result.setText(birthdayText);
        // Dots and slashes become dashes so one split covers "1980.07.03", "1980/07/03" and
        // "1980-07-03".
        String S = birthdayText.replace(".","-").replace(DATE_SEPARATOR, "-");
        if(!S.contains("-"))
        {
            result = null;
        }
        else
        {
            // A leading "--" marks a missing year; turning it into "?-" keeps a placeholder part.
            // Example: "--07-03" becomes "?-07-03", split into "?", "07", "03".
            String s = S.replace("--","?-");
            String[] parts = s.split("-");
            int monthPosition = 0;
            // Three parts put the month at index 1 after a year, two parts put it at index 0 with
            // no year, and any other count returns null.
            if (parts.length == 3)
            {
                monthPosition = 1;
                if (parts[0].equals("?"))
                {
                    result.setHaveYear(false);
                }
                else
                    try
                    {
                        // A year that is not a number does not reject the text; it only leaves the
                        // date without a year.
                        int theYear = Integer.parseInt(parts[0]);
                        result.setYear(theYear);
                    }
                    catch (NumberFormatException e)
                    {
                        result.setHaveYear(false);
                    }
            }
            else if (parts.length !=2)
                return null;
            if (parts[monthPosition].equals("?"))
                result = null;
            else
            {
                try
                {
                    int month = Integer.parseInt(parts[monthPosition]);
                    result.setMonthOfYear(month);
                }
                catch (NumberFormatException e)
                {
                    return null;
                }
                if(parts[monthPosition + 1].equals("?"))
                    result = null;
                else
                {
                    try
                    {
                        // Example: "03.07.1980" gives parts 03, 07, 1980; the year is first set to
                        // 3 and the day to 1980, and the oversized day hands the parts to
                        // parseBigEndian, which rereads them as 3 July 1980.
                        int day = Integer.parseInt(parts[monthPosition+1]);
                        result.setDayOfMonth(day);
                        if (day>MAX_DAY)
                        {
                            // The last part is too large for a day, so try day-month-year instead.
                            result = parseBigEndian(result, parts);
                            return result;
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        return null;
                    }                   
                    // The year is range-checked only when present, so "--07-03" passes with
                    // haveYear false.
                    if(!isValidDate(result.getMonthOfYear(),result.getDayOfMonth()))
                        result = null;
                    else
                    if ((result.isHaveYear()) && (!isValidYear(result.getYear())))
                        result = null;
                    else
                    {
                        result.setFormat("Am");
                        result.setText(birthdayText);
                    }
                }
            }
        }
        return result;
    }

    public static Date parseMiddleEndianDate(String birthdayText)
    {
        // Splits on slashes into exactly three numbers; the first is the month when
        // DateDefinitions.MONTH_DAY is set and the day otherwise, and the second takes the other
        // role.
        Date result = new Date(DateFormat.MIDDLE_ENDIAN);
        result.setText(birthdayText);

        // Read on each call, so changing the setting switches the order for later parses.
        boolean assumeUS_Format = DateDefinitions.MONTH_DAY;
        String[] numbers = birthdayText.split("/");
        if(numbers.length != 3)
            result = null;
        else
        {
            try
            {
                int number = Integer.parseInt(numbers[0]);
                if (assumeUS_Format)
                    result.setMonthOfYear(number);
                else
                    result.setDayOfMonth(number);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
            try
            {
                int number = Integer.parseInt(numbers[1]);
                if (assumeUS_Format)
                    result.setDayOfMonth(number);
                else
                    result.setMonthOfYear(number);
                number = Integer.parseInt(numbers[2]);
                result.setYear(number);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
            // Only month and day are range-checked here; the year is kept as given.
            if((!isValidDate(result.getMonthOfYear(), result.getDayOfMonth())))
                result = null;
            else
            {
                result.setFormat("Be");
                result.setText(birthdayText);
            }
        }
        return result;
    }

    /**
     * Rereads three parts as day, month, year and fills the given Date; when that order fails
     * isValidDate but the swapped order passes, day and month are exchanged. Example: parts 05,
     * 20, 1980 fail as day 5 of month 20, so the result is 20 May 1980. The year is not
     * range-checked.
     */
    private static Date parseBigEndian(Date result, String[] numbers)
    {
        if(numbers.length != 3)
            result = null;
        else
        {
            try
            {
                int day = Integer.parseInt(numbers[0]);
                int month = Integer.parseInt(numbers[1]);
                int year = Integer.parseInt(numbers[2]);
                result.setDayOfMonth(day);
                result.setMonthOfYear(month);
                result.setYear(year);
                if(!isValidDate(month,day))
                {
                    if(!isValidDate(day,month))
                        return null;
                    else
                    {
                        result.setDayOfMonth(month);
                        result.setMonthOfYear(day);
                    }
                }
                
            }
            catch (NumberFormatException e)
            {
                return null;
            }
            result.setFormat("BE");
        }
        return result;
    }


    /**
     * Accepts any text that parses as a long and reads it as milliseconds since 1970; returns null
     * otherwise.
     */
    public static Date parseMS_Since_1970(String birthdayText)
    {
        Date result= null;
        if(isValidLong(birthdayText))
        {
            long ms = Long.parseLong(birthdayText);
            // The DateTime uses Joda's default time zone, so the same count can give a different
            // day on devices in other zones.
            DateTime Temp = new DateTime(ms);
            int day = Temp.getDayOfMonth() ;
            int month = Temp.getMonthOfYear();
            int year = Temp.getYear();
            if(isValidDate(month,day))
            {
                result = new Date(DateFormat.UNIX_TIME); 
                result.setText(birthdayText);
                result.setDayOfMonth(day);
                result.setMonthOfYear(month);
                result.setYear(year);
                result.setIsMotorola(true);
                result.setFormat("MS");
            }
        }
        return result;
    }


    public static boolean isValidLong(String integerString)
    {
        // Null is rejected here because Long.parseLong throws on it.
        if(integerString == null)
            return false ;
        try
        {
            Long.parseLong(integerString);
            return true;
        } 
        catch (NumberFormatException e)
        {
            return false;
        }
    }


    public void setIsMotorola(boolean b)
    {
        this.isMotorola = b;
    }


    /**
     * Checks only the ranges 1..12 and 1..31, not the month's length: month 2 with day 31 passes,
     * and toDateTime later returns null for it.
     */
    public static boolean isValidDate(int month, int day)
    {
        if(day<MIN_DAY)
            return false;
        if(month<MIN_MONTH)
            return false;
        if(day>MAX_DAY)
            return false;
        if(month>MAX_MONTH)
            return false;
        return true;
    }
    
    /**
     * Inclusive range from DateDefinitions.MINIMUM_YEAR, which is mutable, up to MAX_YEARS.
     */
    public static boolean isValidYear(int year)
    {
        if(year<DateDefinitions.MINIMUM_YEAR)
            return false;
        if(year>MAX_YEARS)
            return false;
        return true;
    }

    public boolean isMotorola()
    {
        return isMotorola;
    }


    /**
     * Uses the year field even when haveYear is false; getDatabaseValue calls it only when a year
     * is present.
     */
    public String toMS_Since_1970()
    {
        DateTime temp = SafeDateTime.create(year, monthOfYear, dayOfMonth);
        long ms = temp.getMillis ();
        return Long.toString(ms);
    }


    public static long msToNextMinute()
    {
        // Two clock reads are taken, one for now and one inside the new MutableDateTime, which is
        // moved a minute ahead and cut to whole seconds and milliseconds. Example: at 10:15:42.300
        // the target is 10:16:00.000, giving 17700 ms.
        DateTime now = new DateTime(); 
        MutableDateTime nextFullMinute = new MutableDateTime();

        nextFullMinute.addMinutes(1);
        nextFullMinute.setSecondOfMinute(0);
        nextFullMinute.setMillisOfSecond(0);

        long msToNextMinute = nextFullMinute.getMillis() - now.getMillis();
        return msToNextMinute;        
    }


    public static long msAtNextMinute()
    {
        // Reads the clock again and adds the gap, so the result lies at about the start of the
        // next minute.
        DateTime now = new DateTime(); 
        long msToNextMinute = msToNextMinute();
        long msAtNextMinute = now.getMillis()+msToNextMinute;
        return msAtNextMinute;
    }

    public static DateTime getNextFullHour ()
    {
        // Example: at 10:15:42 the result is 11:00:00.000 the same day; near midnight the added
        // hour carries into the next day.
        MutableDateTime nextHour = new MutableDateTime ();
        nextHour.addHours (1);
        nextHour.setMinuteOfHour (0);
        nextHour.setSecondOfMinute (0);
        nextHour.setMillisOfSecond (0);
        return new DateTime (nextHour);
    }

    public static Date parseDate(String birthdayText)
    {
        // Tries the most common formats first, then the rarer ones
        Date Result = null;
        // Null and empty text are rejected before any parser runs.
        if(birthdayText==null)
            return null;
        if(birthdayText.length()==0)
            return null;
        // A dash suggests the year-month-day form; a null result falls through to the later
        // checks.
        if(birthdayText.contains("-"))
        {
            Result = parseIso8601Date(birthdayText);
            if(Result!=null)
                return Result;
        }
        // Slashed text goes to parseMiddleEndianDate; on failure it still reaches the steps below.
        if(birthdayText.contains("/"))
        {
            Result = parseMiddleEndianDate(birthdayText);
            if(Result!=null)
                return Result;
        }
        // Text with a T goes only to the date-time parser, and its null is returned as is.
        if(birthdayText.contains("T"))
            Result = parseIsoDate(birthdayText);
        else
        {
            // Other text runs a chain where each parser is tried only when the previous one
            // returned null, so dotted dates are taken by parseIso8601Date before the compact and
            // millisecond readers. A digit string of any length except eight skips parseSimpleDate
            // and can reach the millisecond reader.
            Result = parseIso8601Date(birthdayText);
            if(Result==null)
            {
                Result = parseIsoDate(birthdayText);
                if(Result==null)
                {
                    Result = parseSimpleDate(birthdayText);
                    if(Result==null)
                    {
                        Result = parseMS_Since_1970(birthdayText);
                        if (Result == null)
                            return null;
                    }
                }
            }
        }
        return Result;
    }


    /**
     * Stores milliseconds when a year is wanted and known; otherwise the dash form from
     * toAmericanDate, where the year, if shown at all, is not kept as milliseconds.
     */
    public String getDatabaseValue(boolean saveYear)
    {
        if((saveYear)&&(isHaveYear()))
            return toMS_Since_1970();
        else
            return toAmericanDate();
    }


    public static Date parseOurFormat (String date)
    {
        // Reads "MM/DD" or "MM/DD/YYYY", ignoring the characters at indexes 2 and 5; text too
        // short or not numeric returns null, and the fields are not range-checked.
        Date result = new Date (DateFormat.LOCAL_DATABASE_FORMAT);
        int day = 0;
        int month = 0;
        int year = Date.DEFAULT_YEAR;
        boolean hasYear = false;
        try
        {
            month = Integer.parseInt (date.substring (0, 2));
            day = Integer.parseInt (date.substring (3, 5));
            // Anything past index 6 is read as the year, so "07/03/1980" gives year 1980, while
            // "07/03" keeps DEFAULT_YEAR.
            if (date.length () > 6)
            {
                year = Integer.parseInt (date.substring (6, date.length ()));
                hasYear = true;
            }
            result.setText (date);
            result.setDayOfMonth (day);
            result.setMonthOfYear (month);
            result.setYear (year);
            // Must follow setYear, which would otherwise leave the year marked present even when
            // the text had none.
            result.setHaveYear(hasYear);
        }
        catch (NumberFormatException e)
        {
            result = null;
        }
        catch (StringIndexOutOfBoundsException e)
        {
            result = null;
        }
        return result;
    }

    public String toOurOwnFormat ()
    {
        // Writes the layout parseOurFormat reads. Example: 3 July 1980 gives "07/03/1980", and
        // without a year "07/03".
        StringBuilder b = new StringBuilder ();
        b.append (String.format ("%02d", getMonthOfYear ()));
        b.append (DATE_SEPARATOR);
        b.append (String.format ("%02d", getDayOfMonth ()));
        if (isHaveYear())
        {
            b.append (DATE_SEPARATOR);
            b.append (String.format ("%04d", getYear ()));
        }
        return b.toString ();
    }
    
    public DateFormat getDateFormat()
    {
        return dateFormat;
    }


    public String getFormat()
    {
        return format;
    }


    public String toFacebookFormat()
    {
        // Produces the same text as toOurOwnFormat.
        StringBuilder b = new StringBuilder ();
        b.append (String.format ("%02d", getMonthOfYear ()));
        b.append (DATE_SEPARATOR);
        b.append (String.format ("%02d", getDayOfMonth ()));
        if (isHaveYear())
        {
            b.append (DATE_SEPARATOR);
            b.append (String.format ("%04d", getYear ()));
        }
        return b.toString ();
    }



    public static String toString(LocalDate date, boolean hasYear, DateFormat format)
    {
        // Dispatches to the writer for the requested layout; the year flag affects only the ISO
        // and local database forms. Writers differ on a null date: some return "", some null, and
        // toLocalDatabaseFormat needs a non-null date.
        String result = null;
        switch(format)
        {
            case ISO_8601_DATE : 
                result = Date.toIso8601Date(date,hasYear);
                break;
            case MIDDLE_ENDIAN : 
                result = Date.toMiddleEndian(date);
                break;
            case ISO_8601_SIMPLE_DATE: 
                result = Date.toIso8601Simple(date);
                break;
            case UNIX_TIME: 
                result = Date.toUnixTime(date);
                break;
            case ISO_8601_DATE_AND_TIME: 
                result = Date.toIso8601DateAndTime(date);
                break;
            case LOCAL_DATABASE_FORMAT:
                result = Date.toLocalDatabaseFormat(date,hasYear);
                break;
        }
        return result;
    }

    /**
     * Writes day first, "03/07/1980" for 3 July 1980, whatever DateDefinitions.MONTH_DAY says;
     * parseMiddleEndianDate consults that setting when reading.
     */
    public static String toMiddleEndian(LocalDate date)
    {
        if(date==null)
            return "";
        else
        {
            StringBuilder b = new StringBuilder();
            b.append(String.format("%02d",date.getDayOfMonth()));
            b.append(DATE_SEPARATOR);
            b.append(String.format("%02d",date.getMonthOfYear()));
            b.append(DATE_SEPARATOR);
            b.append(String.format("%04d",date.getYear()));
            return b.toString();
        }
    }


    private static String toIso8601DateAndTime(LocalDate date)
    {
        // Converts to midnight in Joda's default zone, so the text carries that zone's offset, for
        // example "1980-07-03T00:00:00.000+02:00".
        String result = null;
        if(date==null)
            result = null;
        else
        {
            DateTime dt = date.toDateTimeAtStartOfDay();
            result = dt.toString();
        }
        return result;
    }


    /**
     * Writes year, month and day, e.g. "19800703".
     */
    private static String toIso8601Simple(LocalDate date)
    {
        if(date==null)
            return "";
        else
        {
            StringBuilder b = new StringBuilder();
            b.append(String.format("%04d",date.getYear()));
            b.append(String.format("%02d",date.getMonthOfYear()));
            b.append(String.format("%02d",date.getDayOfMonth()));
            return b.toString();
        }
    }


    private static String toUnixTime(LocalDate date)
    {
        // Milliseconds of local midnight in Joda's default zone, so the number depends on the
        // device's zone.
        String result = null;
        if(date==null)
            result = null;
        else
        {
            DateTime dt = date.toDateTimeAtStartOfDay();
            result = Long.toString(dt.getMillis());
        }
        return result;
    }
    
    public static String toIso8601Date(Calendar calendar)
    {
        // Fields are read in the Calendar's own time zone.
        int year = calendar.get(Calendar.YEAR);
        // month is zero based:
        int monthOfYear = calendar.get(Calendar.MONTH)+1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return toIso8601Date(year,monthOfYear,dayOfMonth);
    }

    public static String toIso8601Date(int year, int monthOfYear, int dayOfMonth)
    {
        // Building a LocalDate first means impossible combinations throw
        // IllegalFieldValueException instead of being formatted.
        LocalDate date = new LocalDate(year,monthOfYear,dayOfMonth);
        return toIso8601Date(date);
    }
    
    public static String toIso8601Date(LocalDate date,boolean hasYear)
    {
        // Chooses the "--MM-DD" form when the year is unknown, so a placeholder year is not
        // written out.
        if (hasYear)
            return toIso8601Date(date);
        else
            return toIso8601DateWithoutYear(date);
    }
    
    public static String toIso8601DateWithoutYear(LocalDate date)
    {
        if(date==null)
            return "";
        // Without a year the --MM-DD form is used
        return "--"+String.format("%02d",date.getMonthOfYear())+"-"+String.format("%02d",date.getDayOfMonth());
    }

    public static String toIso8601Date(LocalDate date)
    {
        if(date==null)
            return "";
        // Pads the year to four digits, so year 980 gives "0980-07-03".
        return String.format("%04d",date.getYear())+"-"+String.format("%02d",date.getMonthOfYear())+"-"+String.format("%02d",date.getDayOfMonth()); 
    }


    public static String toLocalDatabaseFormat(LocalDate date, boolean hasYear)
    {
        // The date must not be null, since its fields are read directly.
        int theYear = date.getYear();
        int monthOfYear = date.getMonthOfYear();
        int dayOfMonth = date.getDayOfMonth();
        return toLocalDatabaseFormat(theYear, monthOfYear, dayOfMonth, hasYear);
    }

    
    public static String toLocalDatabaseFormat(int theYear, int monthOfYear, int dayOfMonth, boolean hasYear)
    {
        // Example: 1980, 7, 3 with the year gives "07/03/1980", without it "07/03".
        StringBuilder b = new StringBuilder();
        String month = String.format("%02d", monthOfYear);
        String day = String.format("%02d",dayOfMonth);
        String year = String.format ("%04d", theYear);
        b.append (month);
        b.append (DATE_SEPARATOR);
        b.append (day);
        if (hasYear)
        {
            b.append (DATE_SEPARATOR);
            b.append (year);
        }
        return b.toString();
    }
    
    public static String getWeekday(LocalDate nextBirthday, Resources resources)
    {
        String weekDay = "";
        if(nextBirthday==null)
            return "";
        // Joda numbers days of the week from 1 for Monday to 7 for Sunday; getAsText normally
        // returns a localized name.
        DateTime dt = nextBirthday.toDateTimeAtStartOfDay();
        DateTime.Property pDoW = dt.dayOfWeek();
        weekDay = pDoW.getAsText();
        // Only when that text is a plain number is it mapped to the app's weekday string
        // resources; otherwise the Joda text is returned.
        if(Convert.isValidInteger(weekDay))
        {
            int dayOfWeek = Integer.parseInt(weekDay);
            switch(dayOfWeek)
            {
                case 1 : weekDay = resources.getString(R.string.weekday_1); break;
                case 2 : weekDay = resources.getString(R.string.weekday_2); break;
                case 3 : weekDay = resources.getString(R.string.weekday_3); break;
                case 4 : weekDay = resources.getString(R.string.weekday_4); break;
                case 5 : weekDay = resources.getString(R.string.weekday_5); break;
                case 6 : weekDay = resources.getString(R.string.weekday_6); break;
                case 7 : weekDay = resources.getString(R.string.weekday_7); break;
            }
        }
        return weekDay;
    }
    
    public static boolean isToday(LocalDate date)
    {
        if(date==null)
            return false;
        // Compares day, month and year separately against Today.get().
        LocalDate today = Today.get();
        return (today.getDayOfMonth()==date.getDayOfMonth())&&(today.getMonthOfYear()==date.getMonthOfYear())&&(today.getYear()==date.getYear());
    }

    public static Calendar localDateToCalendar(LocalDate theDay)
    {
        // Starts from the current moment in the default zone and sets every field down to
        // milliseconds, giving local midnight; Calendar months start at 0, hence the minus one.
        Calendar theDate = Calendar.getInstance();
        theDate.set(Calendar.YEAR, theDay.getYear());
        theDate.set(Calendar.MONTH, theDay.getMonthOfYear()-1);
        theDate.set(Calendar.DAY_OF_MONTH, theDay.getDayOfMonth());
        theDate.set(Calendar.HOUR_OF_DAY, 0);
        theDate.set(Calendar.MINUTE, 0);
        theDate.set(Calendar.SECOND, 0);
        theDate.set(Calendar.MILLISECOND, 0);
        return theDate;
    }
    
    public static LocalDate calendarToLocalDate(Calendar calendar)
    {
        int year = calendar.get(Calendar.YEAR);
        // Adds one because Calendar months start at 0; LocalDate throws if the fields cannot form
        // a date.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LocalDate result = new LocalDate(year,month,day);
        return result;
    }
}
