/*
 * Shows the stored minimum year in a heading and subtitle. Tapping the section opens a dialog
 * fragment to change it; the fragment calls back through onMinimumYearChanged, which redraws both
 * texts from the stored value. Below API level 11 the section and its separator are hidden,
 * although the texts and click listener are still set up.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.utils.ApiLevel;
import com.britevex.utils.TextUtils;

public class MinimumYears extends LocalFragment implements DefineMinimumYearFragment.OnMinimumYearChangedListener {

    TextView heading;
    TextView subtitle;
    View section;
    View section_separator;

    public MinimumYears(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        section = getParent().findView(R.id.section_minimum_year);
        section_separator = getParent().findView(R.id.section_minimum_year_separator);
        heading = (TextView) getParent().findView(R.id.minimum_year);
        subtitle = (TextView) getParent().findView(R.id.subtitle_minimum_year);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDefineMinimumYears();
            }
        });
        // Texts are filled before the API-level check, so they are set even when the section ends
        // up hidden.
        onUpdateTexts();

        if (!ApiLevel.atLeastApiLevel11()) {
            section.setVisibility(View.GONE);
            section_separator.setVisibility(View.GONE);
        }

    }

    /**
     * Reads both templates fresh and substitutes the "year" parameter with the stored year each
     * time, so repeated updates never work on already-replaced text; for example, a stored 1900 is
     * put into both strings.
     */
    protected void onUpdateTexts() {
        String headingText = getParent().getString(R.string.fragment_preferences_minimum_year);
        String subtitleText = getParent().getString(R.string.fragment_preferences_minimum_year_subtitle);

        int minimumYear = MinimumYearRestriction.load(getParent());

        headingText = TextUtils.replaceParam("year", minimumYear, headingText);
        subtitleText = TextUtils.replaceParam("year", minimumYear, subtitleText);

        heading.setText(headingText);
        subtitle.setText(subtitleText);
    }

    protected void onDefineMinimumYears() {
        DefineMinimumYearFragment newFragment = new DefineMinimumYearFragment();
        // Registers this screen as the listener, so a change made in the dialog leads back to
        // onMinimumYearChanged.
        newFragment.setOnDurationChangedListener(this);
        newFragment.show(getParent().getSupportFragmentManager(), "DefineAutoCloseDuration");
    }

    /**
     * Rereads the year from storage instead of receiving it from the dialog.
     */
    public void onMinimumYearChanged() {
        onUpdateTexts();
    }

}
