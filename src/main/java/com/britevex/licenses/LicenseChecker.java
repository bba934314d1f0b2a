package com.britevex.licenses;

import android.content.Context;

/**
 * Checks a licence level through LicenseManager.
 */
public class LicenseChecker
{
    public static boolean isLicensed(Context context, LicenseType type)
    {
        return LicenseManager.isLicensed(context, type.feature);
    }
}
