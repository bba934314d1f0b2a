/*
 * Asks the Android backup service to schedule a cloud backup, but only on API level 8 or later and
 * only when the user's preference is on.
 */
package com.britevex.birthday.backup;

import android.app.backup.BackupManager;
import android.content.Context;

import com.britevex.utils.ApiLevel;
import com.britevex.utils.LogEx;

public class BackupToCloud {
    public static void backup(Context context) {
        if (ApiLevel.atLeastApiLevel8()) {
            if (BackupToCloudPreference.load(context)) {
                LogEx.d(BackupToCloud.class, "Backup requested", context);
                // This is the platform android.app.backup.BackupManager, not the package's own
                // JSON BackupManager.
                BackupManager bm = new BackupManager(context);
                bm.dataChanged();
            }
        }
    }
}
