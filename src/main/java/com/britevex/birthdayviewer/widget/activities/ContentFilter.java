/*
 * Shows and edits which event types one widget lists. The choice is stored in Preferences, per
 * widget id, as a four-bit mask. onCreate loads the mask into four booleans, renders a subtitle
 * naming the enabled types, and wires the row to open ContentFilterDialogFragment. That dialog
 * writes the new mask and then calls onContentFilterChanged, which reloads the mask and re-renders
 * the subtitle. setWidgetId has to be called before onCreate, because the mask is read using the
 * widgetId field, which starts at 0.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.Preferences;
import com.britevex.utils.TextUtils;

public class ContentFilter extends LocalFragment
    implements  ContentFilterDialogFragment.ContentFilterChanged
{
    public ContentFilter(MockedFragmentActivity parent) { super(parent); }

    int filter;
    int widgetId;
    protected View section_contentFilter;
    protected TextView subtitle_content_filter;

    @Override
    public void onCreate() {
        // Preferences is initialised before onInitFilter reads the widget filter from it.
        Preferences.init(getParent());

        onInitFilter();

        section_contentFilter = (View) getParent().findView(R.id.section_contentFilter);
        subtitle_content_filter = (TextView) getParent().findView(R.id.subtitle_content_filter);

        section_contentFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDefineFilter();
            }
        });

        onSubtitleChanged();

        // A dialog that Android recreated after a rotation reports to this row again.
        ContentFilterDialogFragment shown = (ContentFilterDialogFragment) getParent().getSupportFragmentManager().findFragmentByTag("ContentFilterDialogFragment");
        if (shown != null) shown.setOnContentFilterChangedListener(this);
    }

    private void onInitFilter() {
        // A stored 0 means unfiltered and turns every flag on. For example, 5 (1|4) enables only
        // birthday and other.
        filter = Preferences.getWidgetFilter(widgetId);

        // Bits: 1 = birthday, 2 = annual, 4 = other, 8 = custom
        if (filter!=0)
        {
            birthdays = ((filter & 1) != 0);
            annual = ((filter & 2) != 0);
            other = ((filter & 4) != 0);
            custom = ((filter & 8) != 0);
        }
        else
        {
            birthdays = annual = other = custom = true;
        }
    }

    protected void onDefineFilter() {
        ContentFilterDialogFragment fragment = new ContentFilterDialogFragment(filter,widgetId);
        fragment.setOnContentFilterChangedListener(this);

        fragment.show(getParent().getSupportFragmentManager(),"ContentFilterDialogFragment");
    }

    protected void onSubtitleChanged() {
        // The choice between the two subtitle forms is made from the raw mask, not from the four
        // booleans.
        boolean showAll = (filter == 0);

        if (showAll)
            subtitle_content_filter.setText(R.string.fragment_preferences_content_filter_subtitle_unfiltered);
        else
        {
            String template = getParent().getString(R.string.fragment_preferences_content_filter_subtitle_filtered);

            // The list is built in a fixed order: birthday, annual, other, custom. For example, a
            // filter of 6 gives the annual and other names joined by ", ".
            String content = "";
            if (birthdays) content = getParent().getString(R.string.type_birthday);
            if (annual) {
                if (content.length()>0) content=content+", ";
                content = content + getParent().getString(R.string.type_annual);
            }
            if (other) {
                if (content.length()>0) content=content+", ";
                content = content + getParent().getString(R.string.type_other);
            }
            if (custom) {
                if (content.length()>0) content=content+", ";
                content = content + getParent().getString(R.string.type_custom);
            }
            // A nonzero mask with none of the four low bits set, such as 16, shows the "none"
            // text.
            if (content.length()==0) content = getParent().getString(R.string.none);

            // The joined list fills the "content_list" placeholder of the template.
            String finalContent = TextUtils.replaceParam("content_list",content,template);
            subtitle_content_filter.setText(finalContent);
        }
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public boolean birthdays = true;
    public boolean annual = true;
    public boolean other = true;
    public boolean custom = true;

    /**
     * The mask is recomputed from the booleans, so a stored 0 (all types) comes back as 15 here
     * rather than 0.
     */
    public int getFilter() {
        int result = 0;
        if (birthdays) result = result | 1;
        if (annual) result = result | 2;
        if (other) result = result | 4;
        if (custom) result = result | 8;
        return result;
    }

    @Override
    public void onContentFilterChanged() {
        onInitFilter();
        onSubtitleChanged();
    }
}
