/*
 * Reads and writes settings in two private SharedPreferences files. The main file serves the plain
 * getters and setters. The second file is reached only by remove, the InBothPreferences writers,
 * oldStylePreferenceExists and the ForPreferenceObject readers. Each put and remove method commits
 * synchronously and then calls BackupToCloud.backup, which reads its flag from the main file. A
 * null context makes getters return their default and setters do nothing.
 */
package com.britevex.base;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.backup.BackupToCloud;
import com.britevex.utils.ApiLevel;

public class Preferences {

    public static final String APPLICATION_PREFERENCES = "BirthdayViewerPreferences";
    public static final String APPLICATION_PREFERENCES_PROPERTIES = "com.britevex.preferences";
    protected static BackupManager bm = null;

    /**
     * Mode 0 is Context.MODE_PRIVATE; the result is null only for a null context.
     */
    public static SharedPreferences get(Context context) {
        if (context==null) return null;
        return context.getSharedPreferences(APPLICATION_PREFERENCES, 0);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences settings = get(context);
        if (settings!=null) return settings.edit();

        return null;
    }

    private static SharedPreferences getForPreferenceObject(Context context) {
        if (context==null) return null;
        return context.getSharedPreferences(APPLICATION_PREFERENCES_PROPERTIES, 0);
    }

    private static SharedPreferences.Editor getEditorForPreferenceObject(Context context) {
        SharedPreferences settings = getForPreferenceObject(context);
        if (settings!=null) return settings.edit();

        return null;
    }

    /**
     * Removes the key from both files. The second editor is not null-checked, but it can only be
     * null for a null context, which the first check already excludes.
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.remove(key);
            edit.commit();

            edit = getEditorForPreferenceObject(context);
            edit.remove(key);
            edit.commit();

            BackupToCloud.backup(context);
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putString(key, value);
            edit.commit();
            BackupToCloud.backup(context);
        }
    }

    /**
     * Writes the same value to both files and requests a backup once, after the second commit.
     */
    public static void putStringInBothPreferences(Context context, String key, String value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putString(key, value);
            edit.commit();

            edit = getEditorForPreferenceObject(context);
            if (edit!=null) {
                edit.putString(key, value);
                edit.commit();

                BackupToCloud.backup(context);
            }
        }
    }

    public static void putIntInBothPreferences(Context context, String key, int value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putInt(key, value);
            edit.commit();

            edit = getEditorForPreferenceObject(context);
            if (edit!=null) {
                edit.putInt(key, value);
                edit.commit();

                BackupToCloud.backup(context);
            }
        }
    }

    /**
     * The commit comes before the backup call because BackupToCloud.backup reads its on/off flag
     * from this same file.
     */
    public static void putBool(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putBoolean(key, value);
            edit.commit();
            BackupToCloud.backup(context);
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putInt(key, value);
            edit.commit();

            BackupToCloud.backup(context);
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (edit!=null) {
            edit.putLong(key, value);
            edit.commit();

            BackupToCloud.backup(context);
        }
    }

    /**
     * Returns 128 pixels below API level 14 and 256 from then on, whatever the display density.
     */
    public static int getMaxPhotoSize()
    {
        int photoHeight=128;

        if (ApiLevel.atLeastApiLevel14()) {
            photoHeight = 256;
        }
        return photoHeight;
    }

    /**
     * From API 14, this is 64 dp in pixels with a floor of 256: scale 3.0 gives 192.5, which
     * becomes 192 and is raised to 256, while scale 5.0 gives 320.
     */
    public static int getMaxPhotoSize(Context context)
    {
        int desiredImageSizeInPixels=128;

        if (ApiLevel.atLeastApiLevel14()) {
            // Size depends on the display density, but is never below 256 pixels
            desiredImageSizeInPixels = Convert.dpToPixel(context, 64);
            if (desiredImageSizeInPixels<256)
            {
                desiredImageSizeInPixels=256;
            }
        }
        return desiredImageSizeInPixels;
    }

    /**
     * These getters read only the main file and return defaultValue when the context is null or
     * the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {

        SharedPreferences pref = get(context);
        if (pref!=null) return pref.getInt(key, defaultValue);

        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {

        SharedPreferences pref = get(context);
        if (pref!=null) return pref.getLong(key, defaultValue);

        return defaultValue;
    }

    public static boolean getBool(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = get(context);
        if (pref!=null) return pref.getBoolean(key, defaultValue);

        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences pref = get(context);
        if (pref!=null) return pref.getString(key, defaultValue);

        return defaultValue;
    }

    /**
     * Reads from the second file only.
     */
    public static String getStringForPreferenceObject(Context context, String key, String defaultValue) {
        SharedPreferences pref = getForPreferenceObject(context);
        if (pref!=null) return pref.getString(key, defaultValue);

        return defaultValue;
    }

    public static int getIntForPreferenceObject(Context context, String key, int defaultValue) {
        SharedPreferences pref = getForPreferenceObject(context);
        if (pref!=null) return pref.getInt(key, defaultValue);

        return defaultValue;
    }

    /**
     * True only when the key is present in the second file; a null context gives false.
     */
    public static boolean oldStylePreferenceExists(Context context, String key) {
        SharedPreferences pref = getForPreferenceObject(context);
        if (pref==null) return false;
        return pref.contains(key);
    }




    /**
     * Clears only the main file and requests no backup, unlike the put and remove methods.
     */
    public static void removeAll(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

}
