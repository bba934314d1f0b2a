/*
 * Loads all data in the background when opened and enables an Export menu item once the cursor
 * arrives; Export runs ExportDataTask on that cursor and toasts the returned path. dataCursor
 * being set means data is ready, and exportData being set means an export is running; the two
 * together decide whether Export is offered. A delete button appears only while the export folder
 * holds files, and onDestroy cancels both tasks and closes any held cursor.
 */
package com.britevex.export;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

import java.io.File;

public class ExportToExcelActivity extends StartSubTask {

    ReadAllDataTask readData;
    ExportDataTask exportData;
    Cursor dataCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_export_to_excel);
        setMenuResourceId(R.menu.menu_export_help_screenshot);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);

        setProgressBarIndeterminate(true);
        setProgressBarVisibility(true);

        initDeleteButton();

        // The subclass delivers the loaded cursor to updateList on the UI thread.
        readData = new ReadAllDataTask() {
            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                updateList(result);
            }

            @Override
            protected void onCancelled(Cursor result) {
                super.onCancelled(result);
                // onPostExecute is skipped after cancellation, so the loaded cursor is closed here.
                if (result != null)
                    result.close();
            }
        };
        // The activity itself is the Context the query runs with.
        readData.execute(new Context[] { this });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes the task finish through onCancelled, which closes a cursor that was
        // still loaded.
        if (readData != null)
            readData.cancel(true);

        if (exportData != null)
            exportData.cancel(true);

        if (dataCursor != null)
            dataCursor.close();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Export is hidden until data has loaded and while an export is running.
        if ((dataCursor == null) || (exportData != null))
            menu.removeItem(R.id.menu_export);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (!super.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_export) {
                export();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    public void updateList(Cursor result) {
        // If the activity is already closing when loading ends, the cursor is closed at once
        // instead of being kept.
        if (isFinishing()) {
            dataCursor = null;
            result.close();
        } else {
            dataCursor = result;
            // Rebuilds the menu so onPrepareOptionsMenu now keeps the Export item.
            invalidateOptionsMenu();
            setProgressBarVisibility(false);
        }
    }

    protected void export() {
        // Guards against starting a second export while one is running.
        if (exportData == null) {
            exportData = new ExportDataTask(this) {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (values.length != 0) {
                        int progress = values[0];
                        updateProgress(progress);
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    // Clearing the task and, below, the cursor keeps Export hidden after one run
                    // until the screen is opened again.
                    exportData = null;

                    Toast t = Toast.makeText(ExportToExcelActivity.this, result,Toast.LENGTH_LONG);
                    t.show();

                    dataCursor = null;
                    invalidateOptionsMenu();
                    // Re-checks the folder so the delete button appears now that files exist.
                    initDeleteButton();
                    updateProgress(100);
                }
            };
            exportData.execute(new Cursor[] { dataCursor });
            // Hides Export for as long as the task runs.
            invalidateOptionsMenu();
        }
    }

    protected void updateProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) findView(R.id.progressExport);
        progressBar.setProgress(progress);
    }

    protected void initDeleteButton() {
        Button deleteExport = (Button) findView(R.id.deleteExport);
        File externalFolder = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
        File[] exportFiles = externalFolder.listFiles();
        // Stays GONE both when the folder is missing, where listFiles returns null, and when it is
        // empty.
        int visibility = View.GONE;

        if (exportFiles != null) {
            if (exportFiles.length > 0)
                visibility = View.VISIBLE;
            else
                visibility = View.GONE;
        }

        deleteExport.setVisibility(visibility);
        deleteExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is listed again on click, so files added after the button was set up
                // are deleted too.
                File externalFolder = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
                File[] exportFiles = externalFolder.listFiles();
                if (exportFiles != null)
                    for (File f : exportFiles)
                        f.delete();
                Toast.makeText(ExportToExcelActivity.this, "Files deleted", Toast.LENGTH_SHORT).show();
                // Re-checks the folder so the button is hidden once the files are gone.
                initDeleteButton();
            }
        });
    }
}
