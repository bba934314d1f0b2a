/*
 * Stores and reads one integer through the Preferences helper under a fixed key, returning
 * DEFAULT, which starts at 0, when nothing has been saved; clear removes the entry.
 */
package com.britevex.welcome.what_is_new;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowWhatIsNewPreference {
    protected static final String KEY ="com.britevex.welcome.what_is_new.ShowWhatIsNewPreference";

    public static void save(Context context, int value) {
        Preferences.putInt(context,KEY, value);
    }

    public static int load(Context context) {
        int value = Preferences.getInt(context,KEY,DEFAULT);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public static int DEFAULT = 0;

}
