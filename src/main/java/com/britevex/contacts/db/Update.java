/*
 * Sets or clears a per-event flag kept in the DATA6 column of the contacts Data row whose _ID is
 * eventId, writing 1 or 0 through a one-operation batch on the contacts authority.
 */
package com.britevex.contacts.db;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.britevex.utils.LogEx;

import java.util.ArrayList;

public class Update
{
    public static void updateCalendarSyncFlag(Context context, String eventId, boolean flagIsSet)
    {
    	Uri updateUri = ContactsContract.Data.CONTENT_URI;

    	ContentProviderOperation.Builder lUpdate = ContentProviderOperation.newUpdate(updateUri)
    	.withSelection(ContactsContract.Data._ID + "=?",new String[]{eventId});
    	lUpdate = lUpdate.withValue(ContactsContract.Data.DATA6,flagIsSet?1:0);

    	ArrayList<android.content.ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();
    	ops.add(lUpdate.build());
    	try
    	{
    		// Remote, batch and SQLite failures are only logged, so the caller gets no sign the
    		// row was not updated; an id matching no row also changes nothing.
    		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
    	}
    	catch (RemoteException e)
    	{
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
