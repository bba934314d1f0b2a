/*
 * Imports the contacts held in the static pendingContacts list into the target named by the
 * "targetDB" extra, showing progress and a result toast. startActivityOnce finishes at once when
 * contacts data is not loaded or there is nothing to import; otherwise it starts a
 * ContactsImportTask. The task survives configuration changes as the retained non-configuration
 * instance. Its progress and completion arrive as bus events. On completion the imported flags of
 * the list decide the toast. Any outcome other than total failure refreshes contacts.
 */
package com.britevex.export.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts.cache.ContactsRefresher;
import com.britevex.resources.AppResources;
import com.britevex.export.data.ImportedContact;
import com.britevex.export.tasks.ContactsImportTask;
import com.britevex.export.tasks.ImportTaskCompletedEvent;
import com.britevex.export.tasks.ImportTaskProgressEvent;
import com.britevex.database.settings.LocalContactsPreference;

import java.util.List;

public class ImportNewContactsActivity extends ThemedStartActivityOnlyOnce {

    /**
     * Read by the import task and by computeResult, where each entry's imported flag decides the
     * outcome.
     */
    public static List<ImportedContact> pendingContacts = null;


    @Override
    protected int getLayoutResource() {
        setMenuResourceId(AppResources.MenuIds.menu_cancel);
        return AppResources.LayoutIds.activity_import_new_contacts;
    }

    @Override
    protected void startActivityOnce() {
        if (DynamicBirthdayActivity.contactsAndEvents == null) {
            Toast.makeText(this, AppResources.HelpStringIds.export_import_data_not_loaded, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A null or empty list closes the screen without starting a task, so no completion event
        // or result is produced.
        if ((pendingContacts == null) || (pendingContacts.isEmpty())) {
            finish();
        } else {
            // The target name goes straight to the task; "local" also gets special handling on
            // completion.
            String targetDB = getIntent().getStringExtra("targetDB");
            importTask = new ContactsImportTask(getApplicationContext(), targetDB, pendingContacts);
            importTask.executeTask(new Context[0]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (importTask == null) {
            // After a configuration change, picks up the task returned by
            // onRetainCustomNonConfigurationInstance so its events keep driving this instance.
            importTask = (ContactsImportTask) getLastCustomNonConfigurationInstance();
        }
        progressBar = (ProgressBar) findView(AppResources.WidgetIds.progressBar);
    }

    @Override
    protected void onCancel() {
        // importTask is null when nothing was started, and then the screen just closes.
        if (importTask != null)
            importTask.cancel(true);
        finish();
    }

    protected ContactsImportTask importTask = null;

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return importTask;
    }

    protected ProgressBar progressBar;

    @Subscribe
    public void onTaskUpdate(ImportTaskProgressEvent event) {
        if (progressBar != null)
            progressBar.setProgress(event.getProgress());
    }

    @Subscribe
    public void onTaskCompleted(ImportTaskCompletedEvent event) {
        ImportResult result = computeResult();
        switch (result) {
            case COMPLETED:
                Toast.makeText(this, AppResources.HelpStringIds.import_completed_toast, Toast.LENGTH_SHORT).show();
                break;
            case PARTIALLY_COMPLETED:
                Toast.makeText(this, AppResources.HelpStringIds.import_partially_failed_toast, Toast.LENGTH_SHORT).show();
                break;
            case FAILED:
                Toast.makeText(this, AppResources.HelpStringIds.import_failed_toast, Toast.LENGTH_SHORT).show();
                break;
        }
        // Not FAILED means at least one contact was imported, so contacts are refreshed.
        if (!result.equals(ImportResult.FAILED)) {
            ContactsRefresher.refresh();
            String targetDB = getIntent().getStringExtra("targetDB");
            // Importing into "local" also turns on the local contacts preference.
            if (targetDB.equals("local"))
                LocalContactsPreference.setEnabled(getApplicationContext(),true);
        }
        // RESULT_OK is returned for every outcome, FAILED included.
        setResult(RESULT_OK);
        finish();
    }

    private ImportResult computeResult() {
        // Example: 10 contacts with 3 not imported gives PARTIALLY_COMPLETED, and all 10 not
        // imported gives FAILED; an empty list also gives FAILED, because 0 equals its size.
        ImportResult result = ImportResult.COMPLETED;
        int failCount = 0;
        for (ImportedContact contact : pendingContacts) {
            if (!contact.imported)
                failCount += 1;
        }

        if (failCount > 0)
            result = ImportResult.PARTIALLY_COMPLETED;
        if (failCount == pendingContacts.size())
            result = ImportResult.FAILED;
        return result;
    }

    protected enum ImportResult {
        COMPLETED,
        PARTIALLY_COMPLETED,
        FAILED
    }
}
