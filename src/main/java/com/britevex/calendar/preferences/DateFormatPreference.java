/*
 * Caches an int date-format setting in a static field and persists it under the "DateFormat" key;
 * getDateFormat returns whatever the last load, save or clear left in the field.
 */
package com.britevex.calendar.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.base.Preferences;

public class DateFormatPreference {
    static int dateFormat = 0;
    public static final String DATE_FORMAT = "DateFormat";

    public static int load( Context context ) {
        SharedPreferences pref = Preferences.get( context );
        // With no preferences available this returns 0 and leaves the cached field unchanged.
        if (pref == null) return 0;
        // When the key is absent, the fallback is the current cached value, not a fixed default.
        dateFormat = pref.getInt( DATE_FORMAT, dateFormat );

        return dateFormat;
    }

    public static void save( Context context, int dateFormatValue ) {
        dateFormat = dateFormatValue;
        Preferences.putInt( context, DATE_FORMAT, dateFormat );
    }

    public static void clear( Context context ) {
        dateFormat = 0;
        Preferences.remove( context, DATE_FORMAT );
    }

    public static int getDateFormat() {
        return dateFormat;
    }

}
