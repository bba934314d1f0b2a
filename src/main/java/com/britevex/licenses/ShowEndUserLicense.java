/*
 * Shows the end-user license screen; the stored acceptance flag decides the action-bar icon (back
 * or none), the preset result and whether the yes/no menu is visible.
 */
package com.britevex.licenses;

import android.app.Activity;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

public class ShowEndUserLicense extends StartSubTask
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        boolean isLicensedAccepted = LicenseAcceptedPreference.load(this);

        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, isLicensedAccepted ? ActionbarActions.AppIcon.BACK : ActionbarActions.AppIcon.NO_ACTION);

        setContentView(R.layout.activity_show_end_user_license);
        // Presetting the result means leaving without answering reports RESULT_OK if the license
        // was accepted earlier, or RESULT_CANCELED if not.
        setResult(isLicensedAccepted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        setMenuVisible(menuResourceId,!isLicensedAccepted);
        setMenuVisible(menuResourceId,!isLicensedAccepted);
        setMenuResourceId(R.menu.menu_yes_no);
    }


}
