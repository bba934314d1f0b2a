/*
 * Click handler that asks the user to confirm, then deletes every event the contact returns for
 * the chosen event. Each matching event is removed either from the app's local SQLite database or,
 * for other sources, from the Android contacts provider by its data row id. Afterwards it notifies
 * observers of the contacts data URI, requests a refresh, calls the listener only when every
 * deletion succeeded, and shows a toast with the outcome.
 */
package com.britevex.contacts;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.base.LogEx;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteEvent_v149 implements View.OnClickListener {
    Context context = null;
    EventForContact eventForContact = null;
    ContactsChanged listener;

    public DeleteEvent_v149( Context context, EventForContact eventForContact, ContactsChanged listener ) {
        this.context = context;
        this.eventForContact = eventForContact;
        this.listener = listener;
    }

    public void onClick(View v) {
        String heading = context.getResources().getString(R.string.user_messages_remove_dialog_heading);
        // The heading's "name" parameter is filled with the event's readable date.
        heading = TextUtils.replaceParam("name", eventForContact.getHumanReadableDate(), heading);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(heading)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteEvent();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.option_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void deleteEvent() {
        String info = context.getResources().getString(R.string.event_deleted);
        // The message template takes "contact" and "event" parameters; "contact" is replaced
        // first, then "event" is replaced in that result.
        info = TextUtils.replaceParam("event", eventForContact.getHumanReadableDate(),
                        TextUtils.replaceParam("contact", eventForContact.getDisplayName(), info));

        Contact contact = eventForContact.getContact();
        // Every event the contact holds for the chosen event is deleted, not just the one clicked.
        List<Event> events = contact.getAllEventsAt(eventForContact.getEvent());

        // Stays true only while every per-event delete returns true; an empty list keeps it true.
        boolean allEventsDeleted = true;
        // A database exception ends the loop, so later events are not attempted, and the message
        // is replaced with the error text.
        try {
            for (Event event : events) {
                // Local events live in the app's own database; every other source is deleted
                // through the contacts provider.
                if (event.getSource().equals(ContactDataSource.LOCAL)) {
                    if (!deleteLocalEvent(event))  allEventsDeleted = false;
                } else {
                    if(!deleteAndroidEvent(event)) allEventsDeleted = false;
                }
            }

        } catch (IllegalStateException e) {
            info = "Event could not be deleted fron database - IllegalStateException";
        }
        catch (SQLiteException e) {
            info = "Event could not be deleted fron database - " + e.getMessage();
        }

        // Observers of the Data URI are notified whatever the outcome of the deletes.
        context.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);

        // When any delete returned false, this message replaces any earlier one and the listener
        // is not notified.
        if (!allEventsDeleted) info = "Not all events could be deleted..."; //TODO: Human readable

        else if (listener != null) listener.onContactsUpdated();

        // A refresh is requested on every path, including failures.
        Refresh.requested();

        Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private boolean deleteAndroidEvent(Event event) {
        // A null event is reported as not deleted.
        boolean result = false;

        if (event != null) {
            try {
                // The event's row id selects exactly one row of the Data table.
                String id = Long.toString(event.getRowId());
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id=?", new String[]{id})
                                .build());

                // A RemoteException or OperationApplicationException from the batch is logged, and
                // false is returned.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                result = true;
            } catch (RemoteException e) {
                LogEx.e(this.getClass(), e);
            } catch (OperationApplicationException e) {
                LogEx.e(this.getClass(), e);
            }
        }
        return result;
    }

    private boolean deleteLocalEvent(Event event) {
        // A new database helper is opened for each event, and the finally block closes it even
        // when remove throws.
        LocalContactDatabase lcd = new LocalContactDatabase();
        SQLiteDatabase db = lcd.openDB(context);
        try {
            return Events.remove(db, event);
        } finally {
            lcd.close();
        }
    }

}
