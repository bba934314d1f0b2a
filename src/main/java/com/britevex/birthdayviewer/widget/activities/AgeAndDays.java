/*
 * Shows a settings row whose subtitle reflects the stored show-age choice for the widget. Tapping
 * the row opens DefineAgeAndDaysFragment, and that dialog's callback saves the picked type and
 * refreshes the subtitle. Each subtitle refresh also calls the optional PreferenceChanged
 * listener, so the owner is notified once during onCreate and again after every change.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.activities.preferences.DefineAgeAndDaysFragment;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference;

public class AgeAndDays extends LocalFragment
    implements DefineAgeAndDaysFragment.OnAgeAndDaysChangedListener
{
    protected CompoundButton checkbox;
    protected View section;
    protected TextView subtitle;
    /**
     * The listener may be null; each call to it is guarded.
     */
    public AgeAndDays(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) { super(parent); this.preferenceChangeListener=preferenceChangeListener;}

    protected PreferenceChanged preferenceChangeListener;

    @Override
    public void onCreate() {
        // The views are looked up in the parent activity's layout, so onCreate must run after that
        // layout is in place.
        section = (View) getParent().findView(R.id.section_showAge);
        subtitle = (TextView) getParent().findView(R.id.subtitle_showAge);

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDefineAgeAndDays();
            }
        });

        // The first render also fires the preference listener once, before the user has changed
        // anything.
        onSubtitleChanged();
    }

    public void onDefineAgeAndDays() {
        DefineAgeAndDaysFragment newFragment = new DefineAgeAndDaysFragment();
        // The dialog reports the chosen type back to this instance through onAgeAndDaysChanged.
        newFragment.setOnAgeAndDaysChangedListener(this);

        FragmentManager manager = getParent().getSupportFragmentManager();
        newFragment.show(manager, "DefineAgeAndDaysFragment");
    }

    /**
     * Update the subtitle.
     */
    public void onSubtitleChanged() {
        ShowAgeInWidgetPreference.ShowAgeType showAgeState = ShowAgeInWidgetPreference.load(getParent());
        // The subtitle stays empty if none of the three cases below matches.
        String subTitle = "";
        switch (showAgeState)
        {
            case DO_NOT_SHOW: subTitle = getParent().getString(R.string.fragment_preferences_age_subtitle_unchecked); break;
            case LONG_VERSION: subTitle = getParent().getString(R.string.fragment_preferences_age_subtitle_checked); break;
            case SHORT_VERSION: subTitle = getParent().getString(R.string.fragment_preferences_age_subtitle_short); break;
        }
        subtitle.setText(subTitle);
        // This runs after every subtitle refresh, including the first one from onCreate.
        if (preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
    }

    @Override
    public void onAgeAndDaysChanged(ShowAgeInWidgetPreference.ShowAgeType type) {
        // The value must be saved before the refresh, because onSubtitleChanged reads the stored
        // preference and not the argument.
        ShowAgeInWidgetPreference.save(getParent(),type);
        onSubtitleChanged();
    }
}
