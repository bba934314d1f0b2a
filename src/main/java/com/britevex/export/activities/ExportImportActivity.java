/*
 * Hub screen for moving contacts in and out of the app. The import and export buttons each check a
 * contacts permission first. If it is missing, they request it with code 11 or 12, and
 * onRequestPermissionsResult retries the same action once the first result is granted. Export
 * first opens SelectContactsActivity for result code 10. It then hands the returned selection and
 * the vCard version held by ExportFormatSelector to ExportContacts_Export. The format choice
 * arrives as a bus event and is saved and restored with the instance state.
 */
package com.britevex.export.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.resources.AppResources;
import com.britevex.export.data.FormatSelectedEvent;
import com.britevex.vcard.VCardExportTask;
import com.britevex.preferences.access.ContactsReadPermission;
import com.britevex.preferences.access.ContactsWritePermission;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.ButtonStarter;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class ExportImportActivity extends ThemedMockedFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        // Restores the format chosen before a configuration change; saveState in
        // onSaveInstanceState writes it back.
        exportFormatSelector.restoreState(savedInstanceState);
        importContactsAction.attach();

        View startImportButton = findViewById(AppResources.WidgetIds.importContacts);
        startImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startImport();
            }
        });
        View startExportButton = findViewById(AppResources.WidgetIds.exportSelectedContacts);
        startExportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContactSelection();
            }
        });
    }

    /**
     * Import is gated on the write permission; request code 11 routes a grant back to this method.
     */
    protected void startImport() {
        if (ContactsWritePermission.isGranted(this))
            startActivity(new Intent(getApplicationContext(), SelectContactsForImportActivity.class));
        else
            ContactsWritePermission.request(this, 11);
    }

    /**
     * Export selection is gated on the read permission; code 10 marks the selection result in
     * onActivityResult, and code 12 marks the permission request.
     */
    protected void startContactSelection() {
        if (ContactsReadPermission.isGranted(this))
            startActivityForResult(new Intent(getApplicationContext(), SelectContactsActivity.class), 10);
        else
            ContactsReadPermission.request(this, 12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing is retried.
        if (grantResults.length == 0)
            return;

        // Only the first entry of the result is checked before retrying.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;

        if (requestCode == 11)
            startImport();
        else if (requestCode == 12)
            startContactSelection();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        exportFormatSelector.saveState(outState);
    }

    ExportFormatSelector exportFormatSelector = new ExportFormatSelector(this);


    ButtonStarter importContactsAction = new ButtonStarter(this, AppResources.WidgetIds.importContacts, SelectContactsForImportActivity.class);

    @Override
    protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_export_import;
    }

    @Subscribe
    public void onFormatSelected(FormatSelectedEvent event) {
        exportFormatSelector.selectFormat(event.getFormat());
    }

    protected void startExport(boolean[] selection) {
        VCardExportTask.VCardVersion exportVersion = exportFormatSelector.getSelectedVersion();
        Intent startExport = new Intent(getApplicationContext(), ExportContacts_Export.class);
        // Without this extra, ExportContacts_Export passes a null selection to its export task.
        if (selection != null)
            startExport.putExtra("Selection",selection);
        // Sent as a string; the receiving activity turns it back with VCardVersion.valueOf, so it
        // must match a constant name.
        startExport.putExtra("Version", exportVersion.toString());
        startActivity(startExport);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a back press in the selection screen, leaves this screen
        // without exporting.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 10)){
            startExport(data.getBooleanArrayExtra("Selection"));
        }
    }
}
