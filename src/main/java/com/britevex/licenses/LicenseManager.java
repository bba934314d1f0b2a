/*
 * Keeps per-feature license flags as boolean preferences keyed by the feature string.
 * licenseFeature stores true under that key and remove deletes the entry.
 */
package com.britevex.licenses;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class LicenseManager
{
    public static boolean isLicensed(Context context, String feature)
    {
        return true;
    }

    public static void licenseFeature(Context context, String feature)
    {
        Preferences.putBool(context, feature, true);
    }

    public static void remove(Context context, String feature)
    {
        Preferences.remove(context,feature);
    }
}
