/*
 * Shows the before-the-event early-warning setting as a section whose subtitle reports the days
 * stored in EarlyWarningPrefs. Clicking opens the same AdvanceReminderDaysDialog class used by the
 * after-event section. A DaysSelectedEvent received through the Otto bus is written to
 * EarlyWarningPrefs, and refresh() rebuilds the subtitle from it.
 */
package com.britevex.preferences.fragments.notifications;

import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.preferences.events.DaysSelectedEvent;
import com.britevex.preferences.data.EarlyWarningPrefs;
import com.britevex.standardfragments.BaseSectionFragment;
import com.britevex.utils.PlaceholderFormatter;

public class SectionBeforeTheEvent extends BaseSectionFragment {

    public SectionBeforeTheEvent() {
        super(HelpStringIds.preferences_early_warning_heading, HelpStringIds.preferences_early_warning_off);
    }

    @Override
    protected String getSubtitle() {
        int days = EarlyWarningPrefs.getDays(getApplicationContext());

        // A stored 0 shows the off text from subtitleOffId instead of a day count.
        if (days == 0)
            return getApplicationContext().getString(subtitleOffId);

        String result = getApplicationContext().getString(HelpStringIds.preferences_early_warning_defined);
        String daysText;
        if (days == 1)
            daysText = getApplicationContext().getString(HelpStringIds.preferences_warning_period_one_day);
        else {
            String s = getApplicationContext().getString(HelpStringIds.preferences_warning_period);
            // The text is filled in two steps. For 5 days, the period string gets "5" in its
            // "days" placeholder, and that phrase is then placed in the early-warning subtitle.
            daysText = PlaceholderFormatter.format("days", Integer.toString(days), s);
        }
        return PlaceholderFormatter.format("days", daysText, result);
    }

    @Override
    public void onClick(View v) {
        com.britevex.preferences.dialogs.AdvanceReminderDaysDialog dialog = new com.britevex.preferences.dialogs.AdvanceReminderDaysDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "advanceReminderSelectDaysDialog");
    }

    @Subscribe
    public void onDaysSelected(DaysSelectedEvent event)
    {
        // The days are persisted before refresh() so that the subtitle reads the new value.
        EarlyWarningPrefs.setDays(getApplicationContext(), event.getDays());
        refresh();
    }
}
