/*
 * Click handler that asks for confirmation, then deletes one row by id from the local database's
 * data table. The dialog heading names the entry. On OK the row is removed, a toast reports the
 * outcome, a refresh is requested and the optional listener is told the row id.
 */
package com.britevex.contacts.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.storage.local.db.DataTable;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.utils.TextUtils;

public class RemoveLink implements View.OnClickListener {

    /**
     * Row id in DataTable that onDeleteLink removes and passes to the listener.
     */
    long rowId;
    Context context;
    String name;
    RemovedLinkListener listener;

    public RemoveLink(String name, long rowId, Context context, RemovedLinkListener listener) {
        this.name = name;
        this.rowId = rowId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        onShowDialog();
    }

    protected void onShowDialog() {

        String heading = context.getResources().getString(R.string.user_messages_remove_dialog_heading);
        // Inserts the stored name into the localized heading under the parameter "name".
        heading = TextUtils.replaceParam("name", name, heading);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the two buttons close the dialog.
        builder
                .setMessage(heading)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletion runs before the dialog is closed.
                        onDeleteLink();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.option_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    protected void onDeleteLink() {
        LocalContactDatabase ldb = new LocalContactDatabase();
        SQLiteDatabase db = ldb.openDB(context);
        try {
            boolean success = DataTable.remove(db, rowId);

            if (success) {
                String removed = context.getString(R.string.isRemoved) + " " + name;
                Toast.makeText(context, removed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Failed to remove: " + name, Toast.LENGTH_SHORT).show();
            }
            // A refresh is requested and the listener notified whether or not the removal
            // succeeded.
            Refresh.requested();
            if (listener != null) listener.onLinkRemoved(rowId);

        } finally {
            // Closes the database after the toast and callbacks, even when they throw.
            ldb.close();
        }


    }
}
