/*
 * Asks Android's BackupManager to schedule a cloud backup of changed data, but only on API level 8
 * or later and only while BackupToCloudPreference is switched on.
 */
package com.britevex.backup;

import android.app.backup.BackupManager;
import android.content.Context;

import com.britevex.base.LogEx;
import com.britevex.utils.ApiLevel;

public class BackupToCloud {
    public static void backup(Context context) {
        if (ApiLevel.atLeastApiLevel8())
        {
            if (BackupToCloudPreference.load(context)) {
                LogEx.d(BackupToCloud.class, "Backup requested", context);
                BackupManager bm = new BackupManager(context);
                bm.dataChanged();
            }
        }
    }
}
