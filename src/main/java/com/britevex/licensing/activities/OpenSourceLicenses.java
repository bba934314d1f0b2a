/*
 * Shows the open-source licenses screen with a back icon. Its two button handlers open the Apache
 * 2.0 and Creative Commons Attribution 3.0 license pages through HelpLauncher, passing literal
 * URLs rather than string resource ids.
 */
package com.britevex.licensing.activities;

import android.os.Bundle;
import android.view.View;

import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.HelpLauncher;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ResourceIds;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class OpenSourceLicenses extends MockedFragmentActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }

    @Override protected int getLayoutResource() {
        return ResourceIds.LayoutIds.activity_open_source_licenses;
    }

    /**
     * Both handlers are public and take a View, as Android requires for methods named in a
     * layout's onClick attribute.
     */
    public void onShowApache2License(View v) {
        String url = "http://www.apache.org/licenses/LICENSE-2.0.html";
        HelpLauncher.openUrl(this, url);
    }

    public void onShowCreativeCommons3License(View v) {
        String url = "http://creativecommons.org/licenses/by/3.0/";
        HelpLauncher.openUrl(this, url);
    }
}
