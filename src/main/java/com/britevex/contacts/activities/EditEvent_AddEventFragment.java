/*
 * Saves a new event for a contact, either in the Android contacts provider or in the local SQLite
 * events table, as the data target chooses. On Android it inserts one event data row per raw
 * contact and shows a toast with the outcome. Locally it adds one row to the Events table. When a
 * save reports failure, a dialog offers to email the SaveEvent report and the result is set to
 * RESULT_CANCELED. Otherwise the parent's result is set to RESULT_OK.
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.CustomCalendar;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts.db.Query;
import com.britevex.contacts.db.SaveEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.android.db.QueryAndroid;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.jodadateutils.DateFormat;
import com.britevex.base.Convert;
import com.britevex.utils.LogEx;
import com.britevex.utils.TextUtils;

import java.util.List;

public class EditEvent_AddEventFragment extends LocalFragment {
    public EditEvent_AddEventFragment(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {}

    public void onAddEvent(ContactDataSource dataTarget, Event event, Contact contact) {

        // A target that is neither ANDROID nor LOCAL saves nothing and still reaches RESULT_OK
        // below.
        if (dataTarget.equals(ContactDataSource.ANDROID))
        {
            // Contact is stored in the Android contact database
            boolean addEventSucceeded = onAddEventToAndroid(getParent(), event, contact);
            if (!addEventSucceeded) {
                showAddFailureDialog();
                return;
            }
        } else if (dataTarget.equals(ContactDataSource.LOCAL))
        {
            // Contact is stored in the local database
            boolean addEventSucceeded = onAddEventToLocal(getParent(), event, contact);
            if (!addEventSucceeded) {
                showAddFailureDialog();
                return;
            }
        }

        getParent().setResult(Activity.RESULT_OK);
    }

    /**
     * Returns true only when Events.add gives a row id other than -1. A contact without a local id
     * (-1) returns false without opening the database.
     */
    private boolean onAddEventToLocal(Context context, Event event, Contact contact) {
        boolean succeeded = false;
        if ((context!=null) && (event!=null) && (contact!=null))
        {
            long localContactId = contact.getLocalContactId();
            // Links the event to the local contact and forces the local database date format,
            // whatever format it arrived with.
            event.setContactId(localContactId);
            event.setDateFormat(DateFormat.LOCAL_DATABASE_FORMAT);

            if (localContactId!=-1) {
                LocalContactDatabase ldb = new LocalContactDatabase();
                SQLiteDatabase db = ldb.openDB(context);
                long rowId;
                try {
                    rowId = Events.add(db, event);
                } finally {
                    ldb.close();
                }
                if (rowId != -1) succeeded = true;
            }
        }
        return succeeded;
    }

    /**
     * Returns false only when the inputs cannot be used. Once inserts are attempted it returns
     * true, and the toast reports whether any of them worked.
     */
    private boolean onAddEventToAndroid(Context context, Event event, Contact contact) {
        InitEventForContact initEvent = new InitEventForContact(context);
        // The toast text is a resource template with its type, contact and event parameters filled
        // in.
        String info = context.getResources().getString(R.string.event_added);
        info = TextUtils.replaceParam("type",initEvent.getEventType(event),info);
        info = TextUtils.replaceParam("contact",contact.getDisplayName(),info);
        info = TextUtils.replaceParam("event",initEvent.getHumandReadableDate(event),info);

        Query q = new Query(context.getContentResolver());
        boolean databaseOperationSucceeded = false;

        int customCalendar = CustomCalendar.fromCalendarSystem(event.getCalendar());
        // fromCalendarSystem gives -1 for the default calendar, which means no calendar column is
        // written.
        boolean customCalendarSystem = customCalendar !=-1;
        long contactId = contact.getAndroidContactId();
        String date = event.getDate();
        int type = event.getAndroidType();
        String custom = event.getLabel();
        String calendarSystem = CustomCalendar.toDatabase(customCalendar);

        // Needs an Android contact id, a date and a non-null label; otherwise it returns false and
        // the caller shows the failure dialog.
        if ((contactId!=-1) && (date!=null) && (custom!=null)) {
            Uri uri = ContactsContract.Data.CONTENT_URI; // This URI will be the same for all calls
            String col1 = ContactsContract.Data.RAW_CONTACT_ID;
            String col2 = ContactsContract.Data.MIMETYPE;
            String col3 = ContactsContract.Data.IS_PRIMARY;
            String col3_1 = ContactsContract.Data.IS_SUPER_PRIMARY;
            String col4 = ContactsContract.CommonDataKinds.Event.START_DATE;
            String col5 = ContactsContract.CommonDataKinds.Event.TYPE;
            String col6 = ContactsContract.CommonDataKinds.Event.LABEL;

            if ((uri!=null) && (col1!=null) && (col2!=null) && (col3!=null) && (col3_1!=null) && (col4!=null) && (col5!=null) && (col6!=null)) {
                String errorMessage = "";
                String rowId = "";
                // One contact can have several raw contacts, and the event is inserted once for
                // each.
                List<Long> rawContactIdList = q.getRawIdFromID(Long.toString(contactId));

                DateFormat originalFormat = event.getDateFormat();
                for (Long rawId : rawContactIdList) {
                    long rawContactId = rawId;
                    // Raw contacts that this QueryAndroid check flags get the date as UNIX_TIME.
                    // Others get the original format back, because an earlier pass of the loop may
                    // have changed it.
                    if (QueryAndroid.isMotorolaContact(rawContactId, context))
                        event.setDateFormat(DateFormat.UNIX_TIME);
                    else
                        event.setDateFormat(originalFormat);

                    // Read inside the loop, after this raw contact's format is set.
                    String date1 = event.getDate();

                    ContentValues values = new ContentValues();
                    values.put(col1, rawContactId);
                    values.put(col2, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                    values.put(col4, date1);

                    values.put(col5, type);
                    // An empty label leaves out the LABEL column instead of storing "".
                    if (custom.length() != 0) values.put(col6, custom);

                    // Written only for a non-default calendar, for example when fromCalendarSystem
                    // returned 0 or more.
                    if (customCalendarSystem)
                        values.put(CustomCalendar.CALENDAR_SYSTEM_DATA, calendarSystem);

                    try {
                        Uri dataUri = context.getContentResolver().insert(uri, values);
                        if (dataUri != null) {
                            String localRowId = dataUri.getLastPathSegment();
                            // An insert counts as a success only when the returned URI ends in a
                            // valid integer; only the first such row id is kept.
                            if (Convert.isValidInteger(localRowId)) {
                                if (rowId.equals("")) rowId = localRowId;
                                databaseOperationSucceeded = true;
                            }
                        }
                    } catch (NullPointerException e) {
                        errorMessage = e.getMessage();
                        LogEx.e(SaveEvent.class.getName(), e);
                    } catch (SQLiteException e) {
                        errorMessage = e.getMessage();
                        LogEx.e(SaveEvent.class.getName(), e);
                    }
                }
                // Observers of the data URI are notified once, after all inserts.
                context.getContentResolver().notifyChange(uri, null);
                // One successful insert is enough; the error text replaces the success message
                // only when every insert failed.
                if (!databaseOperationSucceeded)
                    info = "Inserting the event into the database failed. " + errorMessage;

                Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return true;
            }
        }
        return false;
    }

    /**
     * The result is set to RESULT_CANCELED as soon as the dialog is shown, whether or not the user
     * agrees to send the report.
     */
    private void showAddFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
        builder.setMessage("There seems to be a problem adding an event to the database. Would it be ok to send a short report by email? No personal information is included and you can check the content before sending.");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[] {"bugreports@app.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bug when adding event");
                // The mail body is the report that SaveEvent.getContent returns.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        SaveEvent.getContent()
                );
                getParent().startActivity(Intent.createChooser(emailIntent, "sending mail"));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();

        alert.show();

        getParent().setResult(Activity.RESULT_CANCELED);
    }

}
