/*
 * Shows export progress while a BackupTask writes the local contact database to a zip archive in
 * the background. onCreate opens the database and starts the task; the task's progress, cancel and
 * completion callbacks run on the UI thread and update the percentage text and bar, or finish the
 * activity. On success the archive path goes back to the caller as a result extra; every other
 * ending returns RESULT_CANCELED. onDestroy cancels a running task and closes the database.
 */
package com.britevex.birthday.localcontact.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.localcontact.backup.BackupTask;
import com.britevex.birthday.localcontact.db.LocalContactDatabase;

public class ExportToDiscActivity extends StartSubTask {
    public static final String ARCHIVE_PATH = "archivepath";

    TextView importHeading;
    TextView percentageText;
    ProgressBar progressBar = null;

    ExportToDiscBackupTask task;

    LocalContactDatabase lcd = new LocalContactDatabase();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        SQLiteDatabase db = lcd.openDB(this);
        task = new ExportToDiscBackupTask();
        task.execute(db);
    }

    protected void initUI() {
        setContentView(R.layout.activity_local_contacts_export);

        setMenuResourceId(R.menu.menu_screenshot);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

        // Set up front so that finishing for any reason other than a successful export reports
        // cancellation to the caller.
        setResult(RESULT_CANCELED);

        importHeading = (TextView) findView(R.id.importHeading);
        percentageText = (TextView) findView(R.id.percentageText);

        progressBar = (ProgressBar)findView(R.id.progressBar);
        importHeading.setText("Exporting...");
        // Must come after the views are looked up, since onUpdateProgress writes to them.
        onUpdateProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // task is non-null only while the export runs, so a finished or cancelled export is not
        // cancelled again here.
        if (task != null) {
            task.cancel(true);
            clearTask();
        }
        lcd.close();
    }

    public void onUpdateProgress(int percentage) {
        // For example, 42 shows "42%" and sets the bar to 42.
        String value = Integer.toString(percentage) + "%";
        percentageText.setText(value);
        progressBar.setProgress(percentage);
    }

    protected void onExportCancelled() {
        clearTask();
        finish();
    }

    public void onExportFinished(String archivePath) {
        clearTask();
        // An empty path leaves the canceled result from initUI in place.
        if (archivePath.length() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(ARCHIVE_PATH,archivePath);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    private void clearTask() {
        if (task != null) {
            try{
                task.notifyAll();
            } catch (IllegalMonitorStateException e) {}
            task = null;
        }
    }

    class ExportToDiscBackupTask extends BackupTask {
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (values.length != 0) {
                int percentage = values[0];
                onUpdateProgress(percentage);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onExportCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // BackupTask returns null for every failed step, which is handled the same as a
            // cancel.
            if (result != null) onExportFinished(result);
            else onExportCancelled();
        }
    }

    public BackupTask getTask() {
        return task;
    }
}
