package com.britevex.licensing.storage;

import android.content.Context;

import com.britevex.licenses.LicenseAcceptedPreference;

/**
 * Whether the user accepted the end user license. Kept in LicenseAcceptedPreference.
 */
public class LicenseConsentStore
{
    public static boolean isAccepted(Context context)
    {
        return LicenseAcceptedPreference.load(context);
    }

    public static void setAccepted(Context context, boolean value)
    {
        LicenseAcceptedPreference.save(context, value);
    }
}
