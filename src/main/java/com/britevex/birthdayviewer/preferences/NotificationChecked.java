/*
 * Records the day a notification check ran, as an ISO-8601 date string under the class's full
 * name, so callers can tell whether it already ran today.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.Today;

import org.joda.time.LocalDate;

public class NotificationChecked {
    private static final String LAST_TIME_CHECKED = NotificationChecked.class.getName();

    public static boolean today(Context context) {
        LocalDate today = Today.get();
        String todayAsString = Date.toIso8601Date(today);
        String lastTimeChecked = Preferences.getString(context, LAST_TIME_CHECKED, null);

        // True only when the stored string equals today's. No value, or a value stored on an
        // earlier day, gives false, so a new day reads as unchecked without any clearing.
        return (lastTimeChecked == null) ? false : todayAsString.equals(lastTimeChecked);
    }

    public static void set(Context context) {
        LocalDate today = Today.get();
        String todayAsString = Date.toIso8601Date(today);
        Preferences.putString(context, LAST_TIME_CHECKED, todayAsString);
    }

    public static void clear(Context context) {
        // Does nothing when no editor is available.
        SharedPreferences.Editor edit = Preferences.getEditor(context);

        if (edit != null) {
            edit.remove(LAST_TIME_CHECKED);
            edit.commit();
        }
    }
}
