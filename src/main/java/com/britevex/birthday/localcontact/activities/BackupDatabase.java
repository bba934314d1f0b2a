/*
 * Runs a two-step backup as chained sub-activities: it first launches ExportToDiscActivity to
 * write the archive, then DistributeExport with the resulting archive path. The current step and
 * path live in a BackupDatabaseState that is saved and restored with the instance state, so
 * recreation resumes instead of restarting. A cancel result from either step shows a toast and
 * finishes.
 */
package com.britevex.birthday.localcontact.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.britevex.activities.DefaultResult;
import com.britevex.activities.StartSubTask;

public class BackupDatabase extends StartSubTask {

    /**
     * Registered in a field initializer, so the callback id exists before onCreate runs; a success
     * result carries the archive path from the export step.
     */
    int exportContactsId = registerCallback(new BackupResult(this){
        @Override
        public void resultOk(Intent data) {
            onBackupFinished(data);
        }
    });

    int exportFinishedId = registerCallback(new BackupResult(this) {
        @Override
        public void initIntent(Intent intent) {
            super.initIntent(intent);
            // Read when DistributeExport is launched, so onBackupFinished must store the path
            // before it calls launchActivity.
            String archive = state.getArchivePath();
            intent.putExtra("archivePath",archive);
        }
        @Override
        public void resultOk(Intent data) {
            onExportCompleted();
        }
    });

    BackupDatabaseState state = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = new BackupDatabaseState(savedInstanceState);

        // Only a fresh run starts the export; a restored state at any later step waits for the
        // pending sub-activity result instead.
        if (state.getCurrentState() == BackupDatabaseState.NOT_STARTED) onStartBackup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        state.onSaveInstanceState(outState);
    }

    protected void onStartBackup() {
        state.setCurrentState(BackupDatabaseState.EXPORTING_CONTACTS);
        launchActivity(exportContactsId,ExportToDiscActivity.class);
    }

    protected void onBackupFinished(Intent data) {
        String archivePath = data.getStringExtra(ExportToDiscActivity.ARCHIVE_PATH);
        state.setArchivePath(archivePath);

        state.setCurrentState(BackupDatabaseState.BACKUP_FINISHED);
        launchActivity(exportFinishedId,DistributeExport.class);
    }

    protected void onExportCompleted() {
        Toast.makeText(this,"Backup completed",Toast.LENGTH_SHORT).show();
        finish();
    }

    protected void onBackupCanceled() {
        Toast.makeText(this,"Backup canceled",Toast.LENGTH_SHORT).show();
        finish();
    }

    protected class BackupResult extends DefaultResult {
        public BackupResult(StartSubTask parent) {
            super(parent);
        }

        @Override
        public void resultCancel(Intent data) {
            onBackupCanceled();
        }
    }

}
