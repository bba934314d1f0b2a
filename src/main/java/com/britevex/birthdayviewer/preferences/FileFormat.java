/*
 * Holds the name of the app preference file, a version string and several preference key strings
 * used by other classes.
 */
package com.britevex.birthdayviewer.preferences;

public class FileFormat {
    public static final String VERSION_NUMBER = "57";

    /**
     * SharedPreferences file name that UserMessageManager opens in private mode.
     */
    public static final String APPLICATION_PREFERENCES = "BirthdayViewerPreferences";

    public static final String DATE_FORMAT = "DateFormat";
    public static final String CALENDAR_SYSTEM = "CalendarSystem";
    public static final String EARLY_WARNING_PERIOD = "EarlyWarning";
    public static final String SEND_ON_DATE = "SendOnDate";
    public static final String SHOW_INVISIBLE = "InvisibleContacts";
    public static final String EARLY_WARNING_PERIOD_STICKY = "EarlyWarning_Sticky";
}
