/*
 * Shows the after-the-event reminder setting as a section whose subtitle states the day count
 * stored in AdvanceReminderPrefs. A click opens AdvanceReminderDaysDialog. The chosen value comes
 * back as a DaysSelectedEvent through the Otto bus, is saved to AdvanceReminderPrefs, and
 * refresh() lets getSubtitle read the new count.
 */
package com.britevex.preferences.fragments.notifications;

import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.contacts2.preferences.AdvanceReminderPrefs;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.dialogs.AdvanceReminderDaysDialog;
import com.britevex.preferences.events.DaysSelectedEvent;
import com.britevex.standardfragments.BaseSectionFragment;
import com.britevex.utils.PlaceholderFormatter;

public class SectionAfterTheEvent extends BaseSectionFragment {

    public SectionAfterTheEvent() {
        super(HelpStringIds.preferences_after_event_heading, HelpStringIds.preferences_after_event_subtitle_off);
    }

    @Override
    protected String getSubtitle() {
        // A count of 0 means the reminder is off and selects the off text. A count of 1 uses a
        // singular string, and any other value, negative included, takes the plural path.
        int days = AdvanceReminderPrefs.getDays(getApplicationContext());

        if (days == 0)
            return getApplicationContext().getString(subtitleOffId);

        String result = getApplicationContext().getString(HelpStringIds.preferences_after_event_subtitle_defined);
        String daysText;
        if (days == 1)
            daysText = getApplicationContext().getString(HelpStringIds.preferences_warning_period_one_day);
        else {
            String s = getApplicationContext().getString(HelpStringIds.preferences_warning_period);
            // For 3 days, the "days" placeholder in the period string becomes "3". That phrase
            // then fills the "days" placeholder of the defined subtitle on the return line.
            daysText = PlaceholderFormatter.format("days", Integer.toString(days), s);
        }
        return PlaceholderFormatter.format("days", daysText, result);
    }

    @Override
    public void onClick(View v) {
        AdvanceReminderDaysDialog dialog = new AdvanceReminderDaysDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "advanceReminderSelectDaysDialog");
    }

    @Subscribe
    public void onDaysSelected(DaysSelectedEvent event)
    {
        // The count is stored before refresh() so that the redrawn subtitle shows it.
        AdvanceReminderPrefs.setDays(getApplicationContext(), event.getDays());
        refresh();
    }

}
