/*
 * Persists the settings of one additional alarm as a JSON string under the NAME key: alarm time in
 * milliseconds, plus sound, vibrate and active flags. save serializes through toJSON and
 * Preferences.putString. load starts from AlarmDefinition.createAdditional() and overlays whatever
 * fromJSON can read, so callers get an AlarmDefinition even when nothing is stored.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.alarm.AlarmDefinition2;
import com.britevex.birthday.Preferences;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalNotificationPreference {
    protected static final String NAME = "com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference";
    protected static final String INACTIVE = "inactive";
    protected static final String ACTIVE = "active";
    protected static final String ALARM_TIME = "alarmtime";
    protected static final String PLAYING_SOUND = "playingsound";
    protected static final String VIBRATE = "vibrate";

    public static boolean exists(Context context) {
        SharedPreferences pref = Preferences.get(context);
        // Reports false when the preference file cannot be obtained.
        return pref == null ? false : pref.contains(NAME);
    }

    public static void save(Context context, AlarmDefinition alarm) {
        if (alarm != null) {
            JSONObject json = toJSON(alarm);
            String value = json.toString();
            Preferences.putString(context, NAME, value);
        }
    }

    public static AlarmDefinition load(Context context) {
        // These defaults survive a missing key, because "{}" lacks the required fields and
        // fromJSON then changes nothing.
        AlarmDefinition result = AlarmDefinition.createAdditional();

        SharedPreferences pref = Preferences.get(context);
        if (pref != null) {
            try {
                String json = pref.getString(NAME, "{}");

                JSONObject object = new JSONObject(json);
                fromJSON(object, result);
            } catch (JSONException e) {
                LogEx.e(AdditionalNotificationPreference.class.getName(), e);
            }
        }

        return result;
    }

    /**
     * alarmtime, playingsound and vibrate are required. If any is absent or mistyped, the
     * exception skips every setter, so result is either fully updated or left untouched.
     */
    private static void fromJSON(JSONObject o, AlarmDefinition result) {
        if (o != null && result != null) {
            try {
                long alarmTimeInMS = o.getLong(ALARM_TIME);
                boolean playingSound = o.getBoolean(PLAYING_SOUND);
                boolean isVibrating = o.getBoolean(VIBRATE);
                boolean isActive = false;

                // Active comes from the active key, else from the negation of inactive, else
                // false; for example {"inactive": true} gives false. toJSON writes only active.
                if (o.has(ACTIVE)) {
                    isActive = o.getBoolean(ACTIVE);
                } else { //Calculate from Inactive
                    if (o.has(INACTIVE)) {
                        boolean isInactive = o.getBoolean(INACTIVE);
                        isActive = !isInactive;
                    }
                }

                result.setActive(isActive);
                result.setAlarmTimeInMS(alarmTimeInMS);
                result.setPlayingSound(playingSound);
                result.setVibrating(isVibrating);
            } catch (JSONException e) {
                // Fail silently, but do not update the result
            }
        }
    }

    public static void clear(Context context) {
        Preferences.remove(context, NAME);
    }

    private static JSONObject toJSON(AlarmDefinition alarm) {
        JSONObject o = new JSONObject();
        try {
            o.put(ALARM_TIME, alarm.getAlarmTimeInMS());
            o.put(PLAYING_SOUND, alarm.isPlayingSound());
            o.put(VIBRATE,alarm.isVibrating());
            o.put(ACTIVE,alarm.isActive());
        } catch (JSONException e) {
            LogEx.e(AlarmDefinition2.class.getName(), e);
        }
        return o;
    }
}
