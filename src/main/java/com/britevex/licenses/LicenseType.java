package com.britevex.licenses;

/**
 * Licence levels, each checked as a LicenseFeatures feature.
 */
public enum LicenseType
{
    PREMIUM(LicenseFeatures.PAID_VERSION);

    final String feature;

    LicenseType(String feature)
    {
        this.feature = feature;
    }
}
