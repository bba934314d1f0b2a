/*
 * Enums selecting action bar title visibility and what the app icon does.
 */
package com.britevex.activities;

public class ActionbarActions {
    public enum ShowTitle { TITLE_VISIBLE, TITLE_HIDDEN, ACTIONBAR_HIDDEN };
    public enum AppIcon { NO_ACTION, BACK, HOME };
}
