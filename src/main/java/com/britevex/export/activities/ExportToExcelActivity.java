/*
 * Debug screen that loads a cursor in the background and exports it from the options menu through
 * an ExcelExportTask. It also offers deletion of earlier export files. ExcelCursorLoader delivers
 * the cursor to onCursorLoaded, which keeps it and invalidates the menu so the export item
 * appears. onPrepareOptionsMenu hides that item while no cursor is held or an export runs. The
 * export task pushes progress to the progressExport bar. When it finishes, it clears both the task
 * and the cursor fields, so the export item stays hidden afterwards. onDestroy cancels both tasks
 * and closes any held cursor.
 */
package com.britevex.export.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.resources.AppResources;
import com.britevex.export.tasks.ExcelCursorLoader;
import com.britevex.export.tasks.ExcelExportTask;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.io.File;

public class ExportToExcelActivity extends ThemedMockedFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(AppResources.MenuIds.menu_export_help_screenshot);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        // The indeterminate bar covers the cursor load; onCursorLoaded hides it.
        setProgressBarIndeterminate(true);
        setProgressBarVisibility(true);
        // Shows the delete button only if earlier exports exist in the export folder.
        refreshDeleteButton();

        cursorLoadTask = new ExcelCursorLoader() {
            @Override
            protected void onPostExecute(Object result) {
                // The untyped result is cast and forwarded so the typed handler below runs.
                onCursorLoaded((Cursor) result);
            }

            protected void onCursorLoaded(Cursor cursor) {
                // Runs the loader's own onPostExecute before handing the cursor to the activity.
                super.onPostExecute(cursor);
                ExportToExcelActivity.this.onCursorLoaded(cursor);
            }

            @Override
            protected void onCancelled(Object result) {
                // onPostExecute is skipped after cancellation, so the loaded cursor is closed here.
                if (result != null)
                    ((Cursor) result).close();
            }
        };
        cursorLoadTask.execute(new Context[]{this});
    }

    @Override
    protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_debug_export_to_excel;
    }

    Cursor cursor;
    ExcelCursorLoader cursorLoadTask;
    ExcelExportTask excelExportTask;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the loader routes a late cursor to onCancelled, where it is closed instead of
        // being delivered.
        if (cursorLoadTask != null)
            cursorLoadTask.cancel(true);
        if (excelExportTask != null)
            excelExportTask.cancel(true);
        if (cursor != null)
            cursor.close();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Export is offered only with a loaded cursor and no export running.
        if ((cursor == null) || (excelExportTask != null))
            menu.removeItem(AppResources.WidgetIds.menu_export);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance; only unhandled items are checked for export.
        boolean handled = super.onOptionsItemSelected(item);
        if (!handled) {
            if (item.getItemId() == AppResources.WidgetIds.menu_export) {
                startExcelExport();
                handled = true;
            }
        }
        return handled;
    }

    public void onCursorLoaded(Cursor cursor) {
        // A cursor arriving while the activity is finishing is closed at once instead of stored.
        if (isFinishing()) {
            this.cursor = null;
            cursor.close();
            return;
        } else
            this.cursor = cursor;
        // Recomputes the menu so onPrepareOptionsMenu can now show the export item.
        invalidateOptionsMenu();
        setProgressBarVisibility(false);
    }

    protected void startExcelExport() {
        // Repeated menu taps are ignored while an export is running.
        if (excelExportTask == null) {
            excelExportTask = new ExcelExportTask(this) {
                @Override
                protected void onPostExecute(Object result) {
                    finishExport((String) result);
                }

                @Override
                protected void onProgressUpdate(Object[] params) {
                    reportProgress((Integer[]) params);
                }

                protected void reportProgress(Integer... values) {
                    super.onProgressUpdate(values);
                    if (values.length != 0) {
                        // Only the first progress value is used; an empty call changes nothing.
                        int progress = values[0];
                        setExportProgress(progress);
                    }
                }

                protected void finishExport(String result) {
                    super.onPostExecute(result);
                    // Clearing the task here and the cursor below makes the following
                    // invalidateOptionsMenu hide the export item again.
                    excelExportTask = null;
                    Toast.makeText(ExportToExcelActivity.this, result, Toast.LENGTH_LONG).show();
                    cursor = null;
                    invalidateOptionsMenu();
                    refreshDeleteButton();
                    setExportProgress(100);
                }
            };
            excelExportTask.execute(new Cursor[]{cursor});
            invalidateOptionsMenu();
        }
    }

    protected void setExportProgress(int progress) {
        ProgressBar progressExport = (ProgressBar) findView(AppResources.WidgetIds.progressExport);
        progressExport.setProgress(progress);
    }

    protected void refreshDeleteButton() {
        Button deleteButton = (Button) findView(AppResources.WidgetIds.deleteExport);

        // Export files live in ExcelExportTask.exportFolderName under the root of external
        // storage.
        File exportDirectory = new File(Environment.getExternalStorageDirectory(), ExcelExportTask.exportFolderName);

        File[] files = exportDirectory.listFiles();

        // listFiles yields null when the folder is missing, which hides the button just as an
        // empty folder does.
        deleteButton.setVisibility(((files == null) || (files.length <= 0)) ? View.GONE : View.VISIBLE);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File exportDirectory = new File(Environment.getExternalStorageDirectory(), ExcelExportTask.exportFolderName);
                // The folder is listed again at click time, so files added since the button was
                // set up are included.
                File[] files = exportDirectory.listFiles();
                // Only the folder's direct entries are deleted; the folder itself stays.
                if (files != null)
                    for (File file : files)
                        file.delete();
                Toast.makeText(ExportToExcelActivity.this, "Files deleted", Toast.LENGTH_SHORT).show();
                // Refreshing hides the button once the folder is empty and binds this listener
                // again.
                refreshDeleteButton();
            }
        });
    }
}
