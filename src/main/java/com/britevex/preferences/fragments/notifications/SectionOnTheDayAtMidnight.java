/*
 * Binds the on-the-day midnight reminder to a toggle section. isChecked and setChecked, which
 * override BaseToggleFragment, read and write MidnightReminderPrefs directly, so this class keeps
 * no state of its own. Separate heading, enabled and disabled texts go to the base constructor.
 */
package com.britevex.preferences.fragments.notifications;

import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.data.MidnightReminderPrefs;
import com.britevex.standardfragments.BaseToggleFragment;

public class SectionOnTheDayAtMidnight extends BaseToggleFragment {

    public SectionOnTheDayAtMidnight() {
        super(HelpStringIds.preferences_notifications_midnight_reminder_heading,
                HelpStringIds.preferences_notifications_midnight_reminder_enabled,
                HelpStringIds.preferences_notifications_midnight_reminder_disabled);
    }

    @Override
    protected boolean isChecked() {
        return MidnightReminderPrefs.isEnabled(getApplicationContext());
    }

    @Override
    protected void setChecked(boolean isEnabled) {
        MidnightReminderPrefs.setEnabled(getApplicationContext(), isEnabled);
    }

}
