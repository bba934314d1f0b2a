/*
 * Promotion screen for other apps. onCreate fills four sections, binding each section's link
 * buttons to string resources that hold URLs. Three sections also insert an SVG illustration into
 * a placeholder layout. A click resolves the URL from its resource id at that moment and hands it
 * to ExternalLinkLauncher. The photo-to-PDF section has a single link and no illustration.
 */
package com.britevex.marketing.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caverock.androidsvg.SVGImageView;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.ExternalLinkLauncher;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ResourceIds;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class EvenMore extends MockedFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        addPhotoToPdfSection();
        addBirthdaysSection();
        addBetterTimerSection();
        addCallLogSection();
    }

    @Override protected int getLayoutResource() {
        return ResourceIds.LayoutIds.activity_even_more;
    }

    public void addPhotoToPdfSection() {
        bindLinkButton(ResourceIds.ViewIds.evenMorePhotoToPDFGotoFree, ResourceIds.LabelIds.fragment_more_even_more_phototopdf);
    }

    public void addBirthdaysSection() {
        addSvgIllustration(ResourceIds.ViewIds.illustrationLayout, ResourceIds.DrawableIds.more_birthdays);

        bindLinkButton(ResourceIds.ViewIds.evenMoreBirthdaysGotoFree, ResourceIds.LabelIds.fragment_more_even_more_birthdays_free);
        bindLinkButton(ResourceIds.ViewIds.evenMoreBirthdaysGotoPaid, ResourceIds.LabelIds.fragment_more_even_more_birthdays_paid);
    }

    public void addBetterTimerSection() {
        addSvgIllustration(ResourceIds.ViewIds.illustrationLayoutTimer, ResourceIds.DrawableIds.more_bettertimer);

        bindLinkButton(ResourceIds.ViewIds.evenMoreBetterTimerGotoFree, ResourceIds.LabelIds.fragment_more_even_more_bettertimer_free);
        bindLinkButton(ResourceIds.ViewIds.evenMoreBetterTimerGotoPaid, ResourceIds.LabelIds.fragment_more_even_more_bettertimer_paid);
    }

    public void addCallLogSection() {
        addSvgIllustration(ResourceIds.ViewIds.illustrationLayoutCallLog, ResourceIds.DrawableIds.more_call_log);

        bindLinkButton(ResourceIds.ViewIds.evenMoreCallLogGotoFree, ResourceIds.LabelIds.fragment_more_even_more_calllog_free);
        bindLinkButton(ResourceIds.ViewIds.evenMoreCallLogGotoPaid, ResourceIds.LabelIds.fragment_more_even_more_calllog_paid);
    }

    /**
     * The button id must be present in the current layout, because findViewById returns null for a
     * missing id and setOnClickListener would then throw. Each button gets its own listener
     * holding the resource id, not the resolved URL.
     */
    protected void bindLinkButton(int linkButtonId, int urlResId) {
        View view = findViewById(linkButtonId);
        UrlOpenListener listener = new UrlOpenListener(this, urlResId);
        view.setOnClickListener(listener);
    }

    /**
     * The placeholder must be a LinearLayout, or the cast fails. The image is added as a new child
     * that fills it in both directions, so calling this twice for one placeholder adds two images.
     */
    protected void addSvgIllustration(int illustrationLayoutId, int illustrationDrawableId) {
        SVGImageView imageView = new SVGImageView(this);
        imageView.setImageResource(illustrationDrawableId);

        LinearLayout layout = (LinearLayout)findViewById(illustrationLayoutId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, params);

    }

    /**
     * This is a non-static inner class, so onClick resolves the URL with the enclosing activity's
     * getString at click time. The stored activity is used only as the argument to
     * ExternalLinkLauncher.
     */
    protected class UrlOpenListener implements View.OnClickListener {
        Activity activity;
        int urlResId;

        public UrlOpenListener(Activity activity, int urlResId) {
            this.activity = activity;
            this.urlResId = urlResId;
        }

        @Override public void onClick(View view) {
            String url = getString(urlResId);
            ExternalLinkLauncher.openLink(activity, url);
        }
    }
}
