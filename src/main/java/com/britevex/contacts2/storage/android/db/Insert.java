/*
 * Writes to the contacts provider: it creates a raw contact with a name in one batch, adds a
 * birthday event row, replaces a photo, and sets the sync flag through Update. Both
 * contact-creation methods build the same two-operation batch and differ only in what they return,
 * a numeric id or a lookup URI. Failures are caught and reported as -1, null or false instead of
 * being thrown.
 */
package com.britevex.contacts2.storage.android.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.britevex.base.LogEx;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Insert
{
    public static long addContact(Context context, String firstname, String lastname)
    {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // This is taken before the first add, so it is 0, the position of the raw-contact insert
        // that the data insert refers back to.
        int rawContactInsertIndex = ops.size();
        // A null account type and name create the raw contact without a sync account.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());

        // withValueBackReference fills RAW_CONTACT_ID with the id produced by operation 0 when the
        // batch runs. This links the name row to the raw contact created in the same batch. For
        // firstname "Ada" and lastname "Lee" the display name becomes "Ada Lee", and a null part
        // is concatenated as the text null.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, firstname + " " + lastname)
                .withValue(StructuredName.GIVEN_NAME, firstname)
                .withValue(StructuredName.FAMILY_NAME, lastname).build());

        // -1 is returned when the batch throws or yields no results.
        long contactId = -1;
        try
        {
            ContentProviderResult[] result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

            if (result.length>0)
            {
                // result[0] belongs to the raw-contact insert, so the parsed last path segment is
                // the new raw contact's id.
                ContentProviderResult firstResult = result[0];
                String rawIdString = firstResult.uri.getLastPathSegment();
                contactId = Long.parseLong(rawIdString);
            }

        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }

        return contactId;
    }

    public static Uri addContact2(Context context, String firstname, String lastname)
    {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        int rawContactInsertIndex = ops.size();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());

        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, firstname + " " + lastname)
                .withValue(StructuredName.GIVEN_NAME, firstname)
                .withValue(StructuredName.FAMILY_NAME, lastname).build());

        try
        {
            ContentResolver cr = context.getContentResolver();
            // Applies the same two-operation batch as addContact, keeping the resolver for the
            // lookup below.
            ContentProviderResult[] result = cr.applyBatch(ContactsContract.AUTHORITY, ops);

            if (result.length>0)
            {
                ContentProviderResult firstResult = result[0];
                // getContactLookupUri turns the raw contact's URI into the lookup URI of the
                // contact it was aggregated into. Any failure path falls through to null.
                return RawContacts.getContactLookupUri(cr, firstResult.uri);
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static long addEvent(Context context, long contactRawId, String dateString)
    {
        ContentValues values = new ContentValues();
        // The raw contact id is stored in its decimal string form.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.toString(contactRawId));
        values.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        // DATA1 is the event's start-date column, and dateString is stored without parsing.
        values.put(Event.DATA1, dateString);
        values.put(Event.TYPE, Event.TYPE_BIRTHDAY);

        Uri uri = null;
        try
        {
            // Only NullPointerException and SQLiteException are caught and logged. In those cases
            // uri stays null and -1 is returned.
            uri = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        catch (NullPointerException e)
        {
            LogEx.e(Insert.class.getName(), e);
        }
        catch (SQLiteException e)
        {
            LogEx.e(Insert.class.getName(), e);
        }

        long id = -1;
        if (uri != null)
        {
            String segment = uri.getLastPathSegment();
            // The last segment of the returned URI is the new data row's _ID, which
            // isCalendarSyncEnabled and updateCalendarSyncFlag use to address this event.
            id = Long.parseLong(segment);
        }

        return id;
    }

    public static void addCalendarSyncFlag(Context context, String id)
    {
        // id is the data row _ID as a string, and the flag is written as 1.
        Update.updateCalendarSyncFlag(context, id, true);
    }

    public static boolean addPhoto(Context context, long id, Bitmap photo)
    {
        boolean result = false;

        // A null bitmap returns false without touching the provider.
        if (photo == null) return result;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, os);

        ContentValues cv = new ContentValues();
        cv.put(ContactsContract.Data.RAW_CONTACT_ID,Long.valueOf(id));
        cv.put(ContactsContract.CommonDataKinds.Photo.PHOTO, os.toByteArray());
        cv.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

        // This is an update, not an insert: it only replaces an existing photo row of that raw
        // contact. When no such row exists, count is 0 and false is returned. The id is
        // concatenated into the selection, while the mime type is bound through the ? argument.
        int count = context.getContentResolver().update(
                ContactsContract.Data.CONTENT_URI,
                cv,
                ContactsContract.Data.RAW_CONTACT_ID + " = " + id + " AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[] { ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE });
        if (count>0) result = true;

        return result;
    }
}
