/*
 * Holds feature strings that serve as preference keys when LicenseManager records or removes a
 * licensed feature.
 */
package com.britevex.licenses;

public class LicenseFeatures
{
    public static String DEFAULT_THEME_LICENSE = "com.britevex.activities.DefaultTheme.license";
    public static String SELECT_GIFTS = "select gifts";
    public static String SHOW_UPGRADE_MENU_ITEM = "showUpgradeMenu";
    public static String PAID_VERSION = "com.britevex.license.FreeVersion";
}
