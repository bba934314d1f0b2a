/*
 * Keeps the display-name layout as the string form of a DisplayName structure. It writes the
 * string to both preference stores and rebuilds a new DisplayName from it on load.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;
import com.britevex.contacts2.displayname.DisplayName;

public class DisplayNamePreference {
    public static final String KEY = "com.britevex.contacts.DisplayNamePreference";
    public static final String DEFAULT = DisplayName.Setup.DEFAULT.toString();

    public static void save(Context context, DisplayName displayName) {
        String value = displayName.getStructure().toString();
        Preferences.putStringInBothPreferences(context,KEY,value);
    }

    public static DisplayName load(Context context) {
        // load reads only through the preference-object path, while save writes to both stores, so
        // a saved value can be read back here. When nothing is stored, the string form of
        // DisplayName.Setup.DEFAULT is parsed instead.
        String value = Preferences.getStringForPreferenceObject(context,KEY,DEFAULT);
        DisplayName displayName = new DisplayName();
        displayName.updateFromString(value);
        return displayName;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
