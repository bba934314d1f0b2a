/*
 * Static helpers that parse and check strings as numbers or flags, convert dips to pixels, and
 * format times and dates. Most parsers return a default instead of throwing.
 */
package com.britevex.base;

import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.UnknownFormatConversionException;

public class Convert {
    /**
     * Returns defaultValue for null or unparsable text: "12x" gives the default, while "-5" gives
     * -5.
     */
    public static long saveToLong(String value, long defaultValue) {
        long result = defaultValue;
        if (value!=null) {
            try {
                result = Long.parseLong( value );
            } catch ( NumberFormatException e ) {
                // Do nothing.
            }
        }
        return result;
    }

    /**
     * Only "true", in any letter case, gives true; null, empty and any other text give false.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) return false;
        if (value.equals("")) return false;
        return Boolean.parseBoolean(value);
    }

    /**
     * Accepts only the exact strings "0" and "1", the form isTrue reads.
     */
    public static boolean isValidBoolean(String s) {
        boolean result = false;
        if (s != null) {
            if (s.equals("0")) result = true;
            if (s.equals("1")) result = true;
        }
        return result;
    }

    public static boolean isTrue(String s) {
        if (s == null) return false;
        return s.equals("1"); // That may be an issue. For example if you use "true" it will return false, not true
    }

    /**
     * Null and empty text are invalid; values beyond int range, such as "3000000000", fail
     * parseInt and are invalid too.
     */
    public static boolean isValidInteger(String s) {
        boolean result = false;
        if (s != null) {
            if (!s.equals("")) {
                try {
                    Integer.parseInt(s);
                    result = true;
                } catch (NumberFormatException e) {
                    // Do nothing
                }
            }
        }
        return result;
    }

    /**
     * Unlike isValidInteger, empty text reaches parseLong, whose NumberFormatException makes the
     * result false.
     */
    public static boolean isValidLong(String s) {
        if (s == null) return false;
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            // Do nothing
            return false;
        }
    }

    /**
     * Truncates toward zero: 20 dips at density 240 is 20*1.5=30, and 10 dips at density 200 is
     * 12.5, which becomes 12.
     */
    public static int dipToPixel(int dips, float density) {
        return (int) (dips * (density / 160.0));
    }

    /**
     * Rounds to the nearest pixel with the display's scale factor: 64 dp at scale 1.33 gives
     * 85.12+0.5, which becomes 85.
     */
    public static int dpToPixel(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Apart from an unset value, only the stored text "24" gives true; "12" gives false.
     */
    public static boolean is24HourFormat(Context context) {
        String hourString = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (hourString==null) return true; // we default to 24-hour;

        return hourString.equals("24");
    }

    /**
     * Formats with the device's localized time pattern and retries one hour later when Calendar
     * rejects the hour. If no pattern result is produced, it falls back to zero-padded
     * hour:minute, so 9 and 5 become "09:05".
     */
    public static String timeToString(int hour, int minute, Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }
        catch (Exception e) {
            // Calendar may reject an hour skipped by a time zone transition.
            // So we skip forward one hour.
            if (hour+1>23) return "Timezone Transition Problem";
            return timeToString(hour+1,minute, context);
        }

        String result = null;
        DateFormat localizedDateTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
        if (localizedDateTimeFormat!=null) {
            try{
                result = localizedDateTimeFormat.format(calendar.getTime());
            }
            catch (IllegalArgumentException e) {
                LogEx.e(Convert.class,e);
            }
        }

        if (result==null) {
            result = String.format("%02d",hour) + ":" + String.format("%02d",minute);
        }
        return result;
    }

    /**
     * Builds zero-padded month/day text from the calendar. Calendar months start at 0, so March 7
     * gives "03/07"; a null calendar gives empty text.
     */
    public static String toMonthYear(Calendar calendar) {
        String result;
        if (calendar==null) {
            result = "";
        } else
        {
            String month = String.format("%02d", calendar.get(Calendar.MONTH)+1);
            String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            result = month + "/" + day;
        }
        return result;
    }

    /**
     * Returns the decimal text of value; defaultValue is used only if the conversion throws.
     */
    public static String toString(int value, String defaultValue) {
        String result = defaultValue;
        try {
            result = Integer.toString(value);
        } catch (UnknownFormatConversionException e) {
            LogEx.e(Convert.class,e);
        }
        return result;
    }

    /**
     * Zero-pads to year-month-day: day 5, month 3, year 2011 gives "2011-03-05". The month is
     * taken as 1-based and is not checked.
     */
    public static String toISO(int day, int month, int year) {
        String monthFormatted = String.format("%02d", month);
        String dayFormatted = String.format("%02d", day);
        String yearFormatted = String.format("%04d", year);

        String s = yearFormatted + "-" + monthFormatted + "-" + dayFormatted;
        return s;
    }

    /**
     * The inputs are written exactly as given, with no time zone conversion, and seconds and
     * milliseconds are always zero.
     */
    public static String toISOWithTime(int day, int month, int year, int hour, int minute) {
        // Converts 2011-04-18 and 11:22 to a String of the format 2011-04-18T11:22:00.000Z
        String monthFormatted = String.format("%02d", month);
        String dayFormatted = String.format("%02d", day);
        String yearFormatted = String.format("%04d", year);

        String hourFormatted = String.format("%02d", hour);
        String minuteFormatted = String.format("%02d", minute);

        String s = yearFormatted + "-" + monthFormatted + "-" + dayFormatted + "T" + hourFormatted + ":" + minuteFormatted + ":00.000Z";
        return s;
    }



    /**
     * Parses "month/day/year", with a 1-based month, into a calendar for now, keeping the current
     * time of day. Any other number of parts gives null, non-numeric parts throw
     * NumberFormatException and a null value throws.
     */
    public static Calendar fromMonthYear(String value) {
        String[] items = value.split("/");
        if (items.length!=3) return null;
        int month = Integer.parseInt(items[0]);
        int day = Integer.parseInt(items[1]);
        int year = Integer.parseInt(items[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return calendar;
    }
}
