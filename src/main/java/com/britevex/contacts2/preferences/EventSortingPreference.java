/*
 * Stores the chosen event sort order as a plain int index, and returns 0 when none was saved.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class EventSortingPreference {
    public static final int DEFAULT = 0; // first entry
    public final static String KEY = "com.britevex.contacts2.EventSortingPreference";

    /**
     * The parameter holds the sort index, despite its name, and load returns that same int.
     */
    public static void save(Context context, int offsets) {
        Preferences.putInt(context, KEY, offsets);
    }

    public static int load(Context context) {
        int offsets = Preferences.getInt(context,KEY,DEFAULT);
        return offsets;
    }

    public void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
