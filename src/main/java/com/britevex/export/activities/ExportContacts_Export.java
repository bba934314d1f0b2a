/*
 * Writes the loaded contacts and events to a vCard file in a Birthdays folder under the public
 * Downloads directory. startActivityOnce reads the vCard version from the "Version" extra and
 * starts a VCardExportTask with an optional "Selection" mask and a timestamped file name. The task
 * reports back through bus events. Progress events move the progress bar. Completion asks the
 * media scanner to register the output and shows its path. Cancellation removes the output path
 * and shows a cancel toast. Both end events finish the activity.
 */
package com.britevex.export.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.resources.AppResources;
import com.britevex.vcard.VCardExportCanceledEvent;
import com.britevex.vcard.VCardExportCompletedEvent;
import com.britevex.vcard.VCardExportTask;
import com.britevex.vcard.VCardProgressEvent;
import com.britevex.jodadateutils.Today;
import com.britevex.preferences.access.PrivateTagsPreference;
import com.britevex.utils.FileUtils;

import java.io.File;
import java.util.Calendar;

public class ExportContacts_Export extends ThemedStartActivityOnlyOnce {

    public ExportContacts_Export() {
        super();
    }

    /**
     * Default version, used until startActivityOnce replaces it with the value from the intent.
     */
    protected VCardExportTask.VCardVersion exportVersion = VCardExportTask.VCardVersion.VERSION_2_1;

    private static final String exportFolderName = "Birthdays" + File.separator;

    @Override
    protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_export_contacts;
    }

    @Override
    protected void startActivityOnce() {
        progressBar = (ProgressBar) findView(AppResources.WidgetIds.progressBar);
        // Enum valueOf throws when the extra is missing or is not an exact constant name; the
        // sending activity stores the enum's toString here.
        exportVersion = VCardExportTask.VCardVersion.valueOf(getStringExtra("Version"));
        startExport();
    }

    protected void startExport() {
        File folder = getExportDirectory();
        String filename = buildTimestampName();
        boolean[] selection = getSelection();
        // Kept in a field so the end-of-export handlers and scanExportedFiles can reach it; those
        // handlers replace it with the file reported by the event.
        exportFile = new File(folder, filename);
        boolean includePrivateTags = PrivateTagsPreference.isEnabled(this);
        // The INCLUDE_PRIVATE_TAGS option is paired with the current preference value read just
        // above.
        new VCardExportTask(getApplicationContext(), DynamicBirthdayActivity.contactsAndEvents, selection, exportFile, exportVersion, VCardExportTask.VCardOption.INCLUDE_PRIVATE_TAGS,includePrivateTags).execute();
    }

    private boolean[] getSelection() {
        Intent intent = getIntent();
        // A missing extra yields null, and that null is passed to the export task as the
        // selection.
        if (!intent.hasExtra("Selection")) {
            return null;
        }
        return intent.getBooleanArrayExtra("Selection");
    }

    @Subscribe
    public void onExportToVCardCompleted(VCardExportCompletedEvent event) {
        exportFile = event.getFile();
        String filename = exportFile.getAbsolutePath();

        // The output is handed to the media scanner before the activity closes.
        scanExportedFiles();
        Toast.makeText(getApplicationContext(), filename, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onExportToVCardCanceked(VCardExportCanceledEvent event) {
        exportFile = event.getFile();
        // Removes the partly written output by its absolute path before closing.
        FileUtils.removeFolder(exportFile.getAbsolutePath());
        Toast.makeText(getApplicationContext(), AppResources.HelpStringIds.export_import_canceled_toast, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onExportToVCardProgressUpdate(VCardProgressEvent event) {
        int progress = event.getProgress();
        // progressBar stays null until startActivityOnce assigns it, so earlier events are
        // ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    private File getExportDirectory() {
        // Gives <Downloads>/Birthdays/ as an absolute path; the folder is not created here.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File folder = new File(root, exportFolderName);
        folder = folder.getAbsoluteFile();
        return folder;
    }

    private String buildTimestampName() {
        Calendar cal = Today.now();
        // Builds yyyyMMdd_HHmmss with zero padding; Calendar.MONTH counts from zero, so month 0
        // becomes "01".
        return String.format("%04d", cal.get(Calendar.YEAR)) + String.format("%02d", cal.get(Calendar.MONTH) + 1) + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)) + "_" +
                String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + String.format("%02d", cal.get(Calendar.MINUTE)) + String.format("%02d", cal.get(Calendar.SECOND));
    }

    ProgressBar progressBar;

    protected File exportFile;

    protected void scanExportedFiles() {
        // listFiles yields null when exportFile is not a readable directory, and then nothing is
        // passed to the scanner.
        File[] files = exportFile.listFiles();
        if (files != null) {
            String[] filenames = new String[files.length];
            int index = 0;
            for (File file : files) {
                filenames[index] = file.getAbsolutePath();
                index++;
            }
            // Null MIME types leave the type to the scanner, and no completion callback is
            // registered.
            MediaScannerConnection.scanFile(getApplicationContext(), filenames, null, null);
        }
    }

}
