package com.britevex.birthdayviewer.widget.activities;

/**
 * Callback to be notified if a widget preference shown on the Widget Configuration Activity has changed.
 */
public interface PreferenceChanged {
    /**
     * Can run more than once for one change, and also during setup.
     */
    void onPreferenceChanged();
}
