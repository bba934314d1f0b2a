/*
 * Screen that asks the user to accept advertisements and returns the answer as its result. It
 * starts with RESULT_CANCELED, so leaving by back or the app icon counts as refusal. Only the
 * accept menu item switches the result to RESULT_OK and finishes. A button handler opens the
 * advertisement license page.
 */
package com.britevex.licensing.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.HelpLauncher;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ResourceIds;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class CheckIfUserAcceptsAdvertisements extends MockedFragmentActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResultCode(RESULT_CANCELED);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }

    @Override protected int getLayoutResource() {
        return ResourceIds.LayoutIds.activity_advert_license;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.MenuIds.menu_accept, menu);
        return true;
    }

    /**
     * It is public and takes a View, which is the signature Android requires for a handler named
     * in a layout's onClick attribute.
     */
    public void onShowAdvertisementInfo(View v) {
        HelpLauncher.openUrl(this, ResourceIds.LabelIds.advertisement_license_url);
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item first, and only items it leaves unhandled are compared with
        // the accept id.
        boolean handled = super.onOptionsItemSelected(item);

        if (!handled)
            if (item.getItemId() == ResourceIds.ViewIds.menu_accept) {
                acceptAndFinish();
                handled = true;
            }
        return handled;
    }

    public void acceptAndFinish() {
        setResultCode(RESULT_OK);
        finish();
    }
}
