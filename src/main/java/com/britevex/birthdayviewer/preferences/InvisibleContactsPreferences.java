/*
 * Keeps the show-invisible-contacts flag both in preferences under "InvisibleContacts" and in a
 * static cache.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class InvisibleContactsPreferences {
    public static final String SHOW_INVISIBLE = "InvisibleContacts";

    /**
     * showInvisible() returns this cache, which stays true until load or save runs; load refreshes
     * it from storage.
     */
    protected static boolean showInvisible = true;
    private static final boolean DEFAULT = true;

    public static boolean showInvisible() {
        return showInvisible;
    }

    public static boolean load(Context context) {
        showInvisible = Preferences.getBool(context, SHOW_INVISIBLE, DEFAULT);
        return showInvisible;
    }

    public static void save(Context context, boolean showInvisible) {
        InvisibleContactsPreferences.showInvisible = showInvisible;
        Preferences.putBool(context, SHOW_INVISIBLE, showInvisible);
    }
}
