/*
 * Read-only queries over the contacts provider. They collect every contact's lookup key or id,
 * resolve between lookup keys and contact ids, and check a contact, raw contact or data row for
 * event rows, account-type text or the sync flag. Each method opens its own cursor and closes it
 * before returning, except getAll, which hands an open cursor to the caller. A null cursor is
 * treated as no rows, giving an empty set, false, "" or -1. CALENDAR_SYNC_FIELD is the column
 * shared with Update for the per-row sync flag.
 */
package com.britevex.contacts2.storage.android.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.britevex.base.Convert;

import java.util.HashSet;
import java.util.Set;

public class QueryAndroid
{

    //------------------------------------------------------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------------------------------------------------------

    public static final String CALENDAR_SYNC_FIELD = ContactsContract.Data.DATA6;

    //------------------------------------------------------------------------------------------------------------------

    public static Set<String> getAllLookupKeys(Context c)
    {
        ContentResolver cr = c.getContentResolver();
        // A HashSet makes duplicate keys collapse, and a null cursor leaves it empty.
        Set<String> result = new HashSet<String>();

        final String [] projection = new String[] { ContactsContract.Contacts.LOOKUP_KEY };

        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
        if (cursor!=null)
        {
            try
            {
                while(cursor.moveToNext())
                {
                    // Column 0 is LOOKUP_KEY, the only projected column.
                    String lookupKey = cursor.getString(0);
                    result.add(lookupKey);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return result;
    }

    public static HashSet<Long> getAllContactIds(Context context)
    {
        HashSet<Long> result = new HashSet<Long>();

        ContentResolver cr = context.getContentResolver();

        final String [] projection = new String[] { ContactsContract.Contacts._ID };

        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
        if (cursor!=null)
        {
            try
            {
                while(cursor.moveToNext())
                {
                    // Column 0 is the aggregated contact's _ID, the only projected column.
                    long id = cursor.getLong(0);
                    result.add(id);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return result;
    }

    public static boolean hasEvents(long contactId, Context c)
    {
        String[] projection = {

                ContactsContract.Data.MIMETYPE,
        };

        // Both values are bound through ? arguments: the event mime type and the contact id.
        String filter = ContactsContract.Data.MIMETYPE + "=? AND ";
        filter = filter + ContactsContract.Data.CONTACT_ID + "=?";

        String[] filterArgs = new String[] {
                Event.CONTENT_ITEM_TYPE,
                Long.toString(contactId)
        };
        // Sorting does not affect the result, because the method only asks whether any row exists.
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME;

        ContentResolver cr = c.getContentResolver();

        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, filter, filterArgs, sortOrder);
        if (cursor==null)
        {
            return false;
        }
        try
        {
            // Returns true when at least one event row exists for the contact.
            return cursor.moveToNext();
        }
        finally
        {
            cursor.close();
        }
    }

    public static String getLookupKeyFor(long contactId, Context c)
    {
        // "" is returned when the query fails, no matching row exists, or the stored key is null.
        String lookupKey = "";

        final String [] projection = new String[] { ContactsContract.Contacts.LOOKUP_KEY };
        ContentResolver cr = c.getContentResolver();
        // Matching the contact's structured-name rows gives rows that carry the contact's lookup
        // key, and only the first one is read.
        String filter = ContactsContract.Data.MIMETYPE  + "=? AND " +
                ContactsContract.Data.CONTACT_ID + "=?";
        String[] filterValues = new String[] {
                StructuredName.CONTENT_ITEM_TYPE,
                Long.toString(contactId)
        };
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, filter, filterValues, ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor==null) return lookupKey;

        int lookupIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);

        try
        {
            if (cursor.moveToNext())
            {
                lookupKey = cursor.getString(lookupIndex);
                if (lookupKey==null) return "";
            }
        }
        finally
        {
            cursor.close();
        }

        return lookupKey;
    }

    public static long contactIdFromLookupKey(Context context, String lookupKey)
    {
        long contactId = -1;
        if (lookupKey==null || lookupKey.equals("")) return contactId;
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        ContentResolver contentResolver = context.getContentResolver();
        // lookupContact resolves the lookup URI to the contact's content URI, or to null when no
        // contact matches. Its last segment is the contact _ID.
        Uri res = ContactsContract.Contacts.lookupContact(contentResolver, lookupUri);
        if (res!=null)
        {
            String resAsString = res.getLastPathSegment();
            // Only a segment accepted by Convert.isValidLong is parsed; otherwise -1 stays.
            if (resAsString!=null && Convert.isValidLong(resAsString))
            {
                contactId = Long.parseLong(resAsString);
            }
        }
        return contactId;
    }

    public static boolean isContactInSIM(long contactId, Context c)
    {
        String[] projection = {
                ContactsContract.RawContacts.ACCOUNT_TYPE
        };

        // This string is passed in the selection position of query, so it filters data rows by
        // contact id rather than sorting them.
        String sortOrder = ContactsContract.Data.CONTACT_ID + "=?";

        String[] sortOrderArgs = new String[] {
                Long.toString(contactId)
        };

        ContentResolver cr = c.getContentResolver();

        boolean resultReturnedByQuery = false;
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, sortOrder, sortOrderArgs, null);
        if (cursor==null) return false;

        try {
            while (cursor.moveToNext())
            {
               String value = cursor.getString(0);
                if (value!=null)
                {
                    // The OR keeps the result true once any row has an account type ending in
                    // "contacts.sim", such as "a.contacts.sim". Later rows cannot reset it, and
                    // null account types are skipped.
                    resultReturnedByQuery |= value.endsWith("contacts.sim");
                }
            }
        }
        finally
        {
            cursor.close();
        }

        return resultReturnedByQuery;
    }

    public static Cursor getAll(Context c)
    {
        ContentResolver cr = c.getContentResolver();

        // Returns every column of every data row, ordered by display name. The caller owns the
        // returned cursor, which may be null, and must close it.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);

        return cursor;
    }

    public static boolean isMotorolaContact(long rawContactId, Context context)
    {
        ContentResolver cr = context.getContentResolver();

        String[] projection = {
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.Data.RAW_CONTACT_ID
        };

        // This string is used as the selection, filtering data rows by raw contact id.
        String sortOrder = ContactsContract.Data.RAW_CONTACT_ID + "=?";

        String[] sortOrderArgs = new String[] {
                Long.toString(rawContactId)
        };

        boolean resultReturnedByQuery = false;
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, sortOrder, sortOrderArgs, null);
        if (cursor!=null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    String value = cursor.getString(0);
                    if (value!=null)
                    {
                        // Any single data row whose account type contains the fixed text makes the
                        // result true.
                        resultReturnedByQuery |= value.contains("com.motorola");
                    }
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return resultReturnedByQuery;
    }

    public static boolean isMotorolaEvent(long eventRowId, Context context)
    {
        ContentResolver cr = context.getContentResolver();

        String[] projection = {
                ContactsContract.RawContacts.ACCOUNT_TYPE,
        };

        // _ID here is the data row's own id, so this checks the account of the raw contact that
        // owns that one row.
        String sortOrder = ContactsContract.Data._ID + "=?";

        String[] sortOrderArgs = new String[] {
                Long.toString(eventRowId)
        };

        boolean resultReturnedByQuery = false;
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, sortOrder, sortOrderArgs, null);
        if (cursor==null)
        {
            return false;
        }
        // The cursor is closed after the loop finishes.
        while (cursor.moveToNext())
        {
            String value = cursor.getString(0);
            if (value!=null)
            {
                resultReturnedByQuery |= value.contains("com.motorola");
            }
        }
        cursor.close();

        return resultReturnedByQuery;
    }

    public static boolean isCalendarSyncEnabled(long eventRowId, Context context)
    {
        // -1 is the value addEvent returns on failure, so that case gives false without a query.
        if (eventRowId==-1) return false;

        ContentResolver cr = context.getContentResolver();

        String[] projection = {
                CALENDAR_SYNC_FIELD,
        };

        String filter = ContactsContract.Data._ID + "=?";

        String[] filterArgs = new String[] {
                Long.toString(eventRowId)
        };

        // Filtering by _ID gives at most one row, so the sort order has no effect.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, filter, filterArgs, CALENDAR_SYNC_FIELD);
        if (cursor==null)
        {
            return false;
        }

        try
        {
            if (cursor.moveToNext())
            {
                int value = cursor.getInt(cursor.getColumnIndex(CALENDAR_SYNC_FIELD));

                // Only the stored value 1 counts as enabled. A 0, as written by
                // updateCalendarSyncFlag with false, gives false.
                if (value == 1)
                {
                    return true;
                }
            }
        }
        finally
        {
            cursor.close();
        }

        return false;
    }
}
