/*
 * Toggle row for using the default widget font size, stored in WidgetDefaultFontSizePreference.
 * While it is on, the name and subtitle font-size rows and their separators are hidden. Clicking
 * the row toggles the checkbox, whose listener saves the state and refreshes the row; each refresh
 * notifies the optional PreferenceChanged listener. setSubtitleVisibility lets the owner keep the
 * subtitle size rows hidden even when the default is off.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetDefaultFontSizePreference;

public class DefaultFontSize extends LocalFragment
{
    public DefaultFontSize(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) { super(parent); this.preferenceChangeListener=preferenceChangeListener;}

    protected CompoundButton checkbox;
    protected View section;
    protected TextView subtitle;

    protected View sectionFontSizeName;
    protected View sectionFontSizeNameSeparator;
    protected View sectionFontSizeSubtitle;
    protected View sectionFontSizeSubtitleSeparator;
    
    /**
     * This is the visibility given to the subtitle size rows while the default is off; it starts
     * as VISIBLE.
     */
    private int fontSizeSubtitleVisibility = View.VISIBLE;
    
    protected PreferenceChanged preferenceChangeListener;

    @Override
    public void onCreate()
    {
        checkbox = (CompoundButton) getParent().findView(R.id.defaultFontSize);
        section = (View) getParent().findView(R.id.section_defaultFontSize);
        subtitle = (TextView) getParent().findView(R.id.subtitle_defaultFontSize);
        
        sectionFontSizeName = (View) getParent().findView(R.id.section_fontSizeName);
        sectionFontSizeNameSeparator = (View) getParent().findView(R.id.section_fontSizeNameSeparator);
        sectionFontSizeSubtitle = (View) getParent().findView(R.id.section_fontSizeSubtitle);
        sectionFontSizeSubtitleSeparator = (View) getParent().findView(R.id.section_fontSizeSubtitleSeparator);
        
        boolean isChecked = WidgetDefaultFontSizePreference.load(getParent());
        // The checked state is set before the listener is attached, so loading it does not save
        // again.
        checkbox.setChecked(isChecked);
        
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WidgetDefaultFontSizePreference.save(getParent(),isChecked);
                onSubtitleChanged();

            }
        });
        
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle fires the OnCheckedChangeListener, so a row click takes the same
                // save-and-refresh path as a direct tap.
                checkbox.toggle();
            }
        });

        // The first render also notifies the preference listener.
        onSubtitleChanged();
    }

    public void onSubtitleChanged() {
        // The stored value is read here rather than the checkbox state.
        boolean isChecked = WidgetDefaultFontSizePreference.load(getParent());

        String subTitle = getParent().getString(isChecked ? R.string.fragment_preferences_widget_font_size_subtitle_checked : R.string.fragment_preferences_widget_font_size_subtitle_unchecked );

        subtitle.setText(subTitle);
        
        setVisibility( isChecked ? View.GONE : View.VISIBLE);
        // When checked, the rows are always GONE. When unchecked, they take
        // fontSizeSubtitleVisibility, so a value of GONE keeps them hidden.
        setVisibilitySubtitle( isChecked ? View.GONE : fontSizeSubtitleVisibility );
        if (preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
    }

    private void setVisibility(int visibility) {
        sectionFontSizeName.setVisibility(visibility);
        sectionFontSizeNameSeparator.setVisibility(visibility);
    }

    private void setVisibilitySubtitle(int visibility) {
        sectionFontSizeSubtitle.setVisibility(visibility);
        sectionFontSizeSubtitleSeparator.setVisibility(visibility);
    }

    /**
     * The new value takes effect at the next onSubtitleChanged.
     */
    public void setSubtitleVisibility(int fontSizeSubtitleVisibility) {
        this.fontSizeSubtitleVisibility = fontSizeSubtitleVisibility;
    }
}
