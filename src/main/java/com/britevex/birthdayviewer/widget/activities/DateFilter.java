/*
 * Settings rows for the widget's date range and for hiding the widget when it has no events. The
 * date-range subtitle is built from the stored day count. The hide option is enabled (its checkbox
 * shown and its row clickable) only while a range is set. Tapping the date row opens
 * DateFilterDialogFragment, which saves the new count and calls onDateFilterChanged to re-render.
 * The default-text rows are shown or hidden together with the hide option.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowEventsInDaysWidgetPreference;
import com.britevex.utils.TextUtils;

public class DateFilter extends LocalFragment
        implements DateFilterDialogFragment.DateFilterChanged
{
    public DateFilter(MockedFragmentActivity parent) { super(parent); }

    protected View section_dateFilter;
    protected TextView subtitle_date_filter;
    protected View section_defaultText;
    protected View section_defaultTextSeparator;
    protected View section_noEvents;
    protected CompoundButton noEvents;
    protected TextView subtitle_noEvents;

    @Override
    public void onCreate() {
        section_dateFilter = (View) getParent().findView(R.id.section_dateFilter);
        subtitle_date_filter = (TextView) getParent().findView(R.id.subtitle_date_filter);

        section_defaultText = (View) getParent().findView(R.id.section_defaultText);
        section_defaultTextSeparator = (View) getParent().findView(R.id.section_defaultTextSeparator);

        section_noEvents = (View) getParent().findView(R.id.section_noEvents);
        noEvents = (CompoundButton) getParent().findView(R.id.noEvents);
        subtitle_noEvents = (TextView) getParent().findView(R.id.subtitle_noEvents);

        boolean noEventChecked = HideWidgetIfThereAreNoEventsPreference.load(getParent());
        // The checked state is set before the listener is attached, so loading it does not trigger
        // a save.
        noEvents.setChecked(noEventChecked);

        noEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                HideWidgetIfThereAreNoEventsPreference.save(getParent(),isChecked);

                // This passes true because the checkbox is visible, and its row toggles it, only
                // while a range is set.
                onNoEventsSubtitleChanged(true);
            }
        });

        section_dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDefineFilter();
            }
        });

        onSubtitleChanged();

        // A dialog that Android recreated after a rotation reports to this row again.
        DateFilterDialogFragment shown = (DateFilterDialogFragment) getParent().getSupportFragmentManager().findFragmentByTag("DateFilterDialogFragment");
        if (shown != null) shown.setOnDateFilterChangedListener(this);
    }

    protected void onDefineFilter() {
        DateFilterDialogFragment fragment = new DateFilterDialogFragment();
        fragment.setOnDateFilterChangedListener(this);

        fragment.show(getParent().getSupportFragmentManager(),"DateFilterDialogFragment");
    }

    protected void onSubtitleChanged() {
        int upcomingDays = ShowEventsInDaysWidgetPreference.load(getParent());

        // 0 means all events and 1 means tomorrow. Any other count fills the "days" placeholder;
        // for example, 7 fills it with 7.
        if (upcomingDays==0)
            subtitle_date_filter.setText(R.string.fragment_preferences_date_filter_subtitle_unfiltered);
        else if (upcomingDays==1)
            subtitle_date_filter.setText(R.string.fragment_preferences_date_filter_subtitle_tomorrow);
        else {
            String template = getParent().getString(R.string.fragment_preferences_date_filter_subtitle_filtered);
            String finalContent = TextUtils.replaceParam("days",upcomingDays,template);
            subtitle_date_filter.setText(finalContent);
        }

        // The hide-if-empty option only applies when a day range limits the events.
        onNoEventsSubtitleChanged(upcomingDays!=0);

        // The default-text rows and their separator are hidden when no range is set.
        int visibility = (upcomingDays!=0) ? View.VISIBLE : View.GONE;
        section_defaultText.setVisibility(visibility);
        section_defaultTextSeparator.setVisibility(visibility);
    }

    /**
     * The row's click listener is added or removed here, so tapping the row toggles the checkbox
     * only while it is enabled. The subtitle rereads the stored preference rather than the
     * checkbox.
     */
    private void onNoEventsSubtitleChanged(boolean isEnabled) {
        if (isEnabled)
        {
            section_noEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noEvents.toggle();
                }
            });
            noEvents.setVisibility(View.VISIBLE);
            boolean noEventChecked = HideWidgetIfThereAreNoEventsPreference.load(getParent());
            int subtitleId = noEventChecked ? R.string.fragment_preferences_no_events_subtitle_checked : R.string.fragment_preferences_no_events_subtitle_unchecked;
            subtitle_noEvents.setText(subtitleId);
        }
        else
        {
            section_noEvents.setOnClickListener(null);
            noEvents.setVisibility(View.GONE);
            subtitle_noEvents.setText(R.string.fragment_preferences_no_events_subtitle_disabled);
        }
    }

    @Override
    public void onDateFilterChanged() {
        onSubtitleChanged();
    }
}
