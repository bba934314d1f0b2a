/*
 * Stores how the widget shows ages, moving a legacy boolean setting over to a ShowAgeType kept as
 * its enum name. load checks an upgraded flag. When the flag is set, load parses the string key.
 * Otherwise it maps the old boolean to LONG_VERSION or DO_NOT_SHOW and saves the result, so later
 * loads take the string path.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowAgeInWidgetPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.ShowAgeInWidgetPreference";
    protected static final String KEY_UPGRADED = KEY+"_upgraded_to_v2";
    protected static final String KEY_V2 = KEY+"_v2";

    public static enum ShowAgeType { DO_NOT_SHOW, SHORT_VERSION, LONG_VERSION };

    public static boolean DEFAULT = true;
    public static boolean DEFAULT_UPGRADED_V2 = false;
    public static String DEFAULT_V2 = ShowAgeType.LONG_VERSION.toString();

    public static void save(Context context, ShowAgeType value) {
        // Setting the flag is what makes load read KEY_V2 from now on.
        Preferences.putBool(context, KEY_UPGRADED, true);
        Preferences.putString(context, KEY_V2, value.toString());
    }

    /**
     * Writing false for the flag makes the next load convert KEY into the enum form again.
     */
    public static void save_v1(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY_UPGRADED, false);
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static ShowAgeType load(Context context) {
        // The old boolean setting is migrated to the enum stored as a string
        ShowAgeType showAge;
        boolean upgraded = Preferences.getBool(context, KEY_UPGRADED, DEFAULT_UPGRADED_V2);
        if (upgraded) {
            // valueOf throws IllegalArgumentException for text that is not a constant name; this
            // enum's toString yields the name, so values written by save parse back.
            showAge = ShowAgeType.valueOf(Preferences.getString(context, KEY_V2, DEFAULT_V2));
        } else {
            boolean showAgeOld = Preferences.getBool(context, KEY, DEFAULT);
            // Example: with nothing stored, DEFAULT true maps to LONG_VERSION, which is written
            // together with the flag.
            save(context, showAgeOld?ShowAgeType.LONG_VERSION:ShowAgeType.DO_NOT_SHOW);
            showAge = showAgeOld?ShowAgeType.LONG_VERSION:ShowAgeType.DO_NOT_SHOW;
        }
        return showAge;
    }

    /**
     * After all three keys are removed, the next load goes through the conversion branch again.
     */
    public static void clear(Context context) {
        Preferences.remove(context, KEY);
        Preferences.remove(context, KEY_UPGRADED);
        Preferences.remove(context, KEY_V2);
    }

}
