/*
 * Sets or clears the sync flag in CALENDAR_SYNC_FIELD of one data row, addressed by its _ID,
 * through a single-operation batch. Insert.addCalendarSyncFlag calls it with true, and
 * QueryAndroid.isCalendarSyncEnabled reads the value back.
 */
package com.britevex.contacts2.storage.android.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.britevex.base.LogEx;

import java.util.ArrayList;

public class Update
{
    public static void updateCalendarSyncFlag(Context context, String id, boolean value)
    {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                        .withSelection(ContactsContract.Data._ID + "=?", new String[]{id});

        // true is stored as 1 and false as 0, and the reader treats only 1 as enabled.
        int flagValue = value ? 1 : 0;

        builder = builder.withValue(QueryAndroid.CALENDAR_SYNC_FIELD, flagValue);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(builder.build());

        try
        {
            ContentResolver cr = context.getContentResolver();
            // No expected count is set, so an id that matches no row changes nothing and raises no
            // OperationApplicationException.
            cr.applyBatch(ContactsContract.AUTHORITY, operations);
        }
        catch (RemoteException e)
        {
            // Failures are logged and swallowed, so callers get no signal that the flag was not
            // written.
            LogEx.e(Update.class.getName(), e);
        }
        catch (OperationApplicationException e)
        {
            LogEx.e(Update.class.getName(), e);
        }
        catch (SQLiteException e)
        {
            LogEx.e(Update.class.getName(), e);
        }
    }
}
