/*
 * Asks whether to turn on cloud backup. Apply stores true, starts a backup and closes; cancel
 * stores false and closes. BackupToCloudPreferenceIntegration launches this screen and reads the
 * stored value back in inAllCases.
 */
package com.britevex.birthday.backup;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.backup.BackupToCloud;
import com.britevex.backup.BackupToCloudPreference;

public class BackupToCloudActivity extends StartSubTask {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backupagent_privacy_question);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
        setMenuResourceId(R.menu.menu_apply_cancel);
    }

    @Override
    protected void onApply() {
        BackupToCloudPreference.save(this, true);
        BackupToCloud.backup(getContext());
        finish();
    }

    @Override
    protected void onCancel() {
        // Cancel writes false explicitly, so switching backup on and then cancelling leaves the
        // preference off.
        BackupToCloudPreference.save(this, false);
        finish();
    }
}
