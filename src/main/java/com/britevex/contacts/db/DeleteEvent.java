/*
 * Deletes an event's contact data rows after the user confirms. onClick builds a confirmation
 * message from the event's date text and shows a dialog, and only its OK button calls deleteEvent.
 * deleteEvent removes each id from getAllIds from the contacts data table. It then notifies
 * observers and shows a toast that names the deleted event or describes the error.
 */
package com.britevex.contacts.db;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.EventInfo;
import com.britevex.utils.TextUtils;

import java.util.ArrayList;

public class DeleteEvent implements View.OnClickListener {

    Context context = null;
    EventInfo event = null;

    public DeleteEvent(Context context, EventInfo event) {
        this.context = context;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        String heading = context.getResources().getString(R.string.user_messages_remove_dialog_heading);
        heading = TextUtils.replaceParam("name", event.getHumanReadableDate(context.getResources()), heading);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) stops the back key from closing the dialog, so only OK or cancel
        // can end it.
        builder.setMessage(heading).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteEvent();
                                dialog.cancel();
                            }
                        }
                )
                .setNegativeButton(context.getResources().getString(R.string.option_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void deleteEvent() {
        // The success text is built first. A caught exception replaces it with an error text.
        String info = context.getResources().getString(R.string.event_deleted);
        info = TextUtils.replaceParam("contact", event.getDisplayName(), info);
        info = TextUtils.replaceParam("event", event.getHumanReadableDate(context.getResources()), info);

        try {
            String[] ids = event.getAllIds();
            for (String id: ids) {
                // Each id gets its own batch. A failing batch ends the loop, and rows removed by
                // earlier batches stay removed.
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(ContactsContract.Data._ID + "=?", new String[] { id })
                        .build());
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            }
        } catch (RemoteException e) {
            info = "Event could not be deleted fron database - RemoteException";
        } catch (OperationApplicationException e) {
            info = "Event could not be deleted fron database - OperationApplicationException";
        } catch (IllegalStateException e) {
            info = "Event could not be deleted fron database - IllegalStateException";
        } catch (SQLiteException e) {
            info = "Event could not be deleted fron database - " + e.getMessage();
        }
        // Runs after success and after any caught failure, so observers of the data table reload
        // in both cases.
        context.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        // Shows the message centred on the screen for the long duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
