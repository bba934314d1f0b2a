/*
 * Writes to the Android contacts provider. It inserts a new raw contact with a structured name in
 * one batch, adds a birthday event row, replaces a photo, and passes calendar sync flags on to
 * Update. Id results are -1 on failure, and the photo result is false.
 */
package com.britevex.contacts.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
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

import com.britevex.utils.LogEx;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Insert {
    /**
     * Add a contact with the given name to the content provider.
     * 
     * @param context
     * @param givenName
     * @param familyName
     * @return The raw contact ID of the inserted contact. Will be -1 if the insert was unsuccessful.
     */
    public static long addContact(Context context,String givenName,String familyName) {
        long result = -1;
        
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Records the index of the raw contact operation so that the name row can refer back to
        // the id that this same batch creates.
        int rawContactInsertIndex = ops.size();
        // A null account type and account name create a raw contact that belongs to no sync
        // account.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(StructuredName.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME,givenName+" "+familyName)
                .withValue(StructuredName.GIVEN_NAME,givenName)
                .withValue(StructuredName.FAMILY_NAME,familyName)
                .build());

    try {
        ContentProviderResult[] rr = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        // we get the first result:
        if (rr.length>0) {
            ContentProviderResult r = rr[0];
            String last = r.uri.getLastPathSegment();
            result = Long.parseLong(last);
        }
    } catch (RemoteException e) {
        e.printStackTrace();
    } catch (OperationApplicationException e) {
        e.printStackTrace();
    }

        return result;
    }

    /**
     * Inserts a birthday data row for the raw contact and stores the date text unchanged. Returns
     * the new data row id taken from the URI, or -1 if the insert threw or returned null.
     */
    public static long addEvent(Context context,long contactRawId,String date){
        long result = -1;
        
        ContentValues values = new ContentValues();
        values.put(Event.RAW_CONTACT_ID, Long.toString(contactRawId));
        values.put(Event.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        values.put(Event.START_DATE, date);
        values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        Uri uri = null;
        try {
             uri = context.getContentResolver().insert(Data.CONTENT_URI, values);
        } catch (NullPointerException e) {
            LogEx.e(Insert.class.getName(),e);
        } catch (SQLiteException e) {
            LogEx.e(Insert.class.getName(),e);
        }
        if(uri!=null) {
            String s = uri.getLastPathSegment();
            result = Long.parseLong(s);
        }
        
        return result;
    }
    
    public static void addCalendarSyncFlag(Context context,String eventId) {
        Update.updateCalendarSyncFlag(context,eventId, true);
    }


    /**
     * Updates only an existing photo row for the raw contact and never inserts one. The bitmap is
     * stored as JPEG at quality 90. Returns true only if at least one row changed, and false for a
     * null photo.
     */
    public static boolean addPhoto(Context context,long id,Bitmap photo){
        boolean result = false;
        if(photo == null){
             // no pic was found
        } else {
             ByteArrayOutputStream stream = new ByteArrayOutputStream();
             photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
             ContentValues values = new ContentValues();
             values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, id);
             values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray());
             values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
             // The numeric id is concatenated into the selection, while the mimetype is passed as
             // a bound argument.
             int updatedCount = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data.RAW_CONTACT_ID+ " = " + id + " AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE});
             if (updatedCount>0) {
                     result = true;
             }
        }
        return result;
    }
}
