/*
 * Stores the time of the next license check as epoch milliseconds in a long preference.
 * checkLicense compares it with the current time, and DEFAULT (0) means no time has been saved.
 */
package com.britevex.licensing;

import android.content.Context;

import com.britevex.birthday.Preferences;
import com.britevex.jodadateutils.Today;

public class NextLicenseCheckDatePreference
{
    private static final String KEY = "com.britevex.licensing.NextLicenseCheckDatePreference";
    public static final long DEFAULT = 0;

    public static long load(Context context)
    {
        long result = Preferences.getLong(context, KEY, DEFAULT);
        return result;
    }

    public static void save(Context context, long value)
    {
        Preferences.putLong(context,KEY,value);
    }

    public static boolean checkLicense(Context context)
    {
        long todayInMS = Today.now().getTimeInMillis();
        long nextDateInMS =  NextLicenseCheckDatePreference.load(context);
        // A check is due when nothing is saved or the saved time has been reached; for example,
        // with 5000 saved, a current time of 4999 gives false and 5000 gives true.
        return (nextDateInMS == NextLicenseCheckDatePreference.DEFAULT) || (nextDateInMS <= todayInMS);
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
    }

    public static boolean isDefault(Context context)
    {
        return (load(context)==DEFAULT);
    }

}
