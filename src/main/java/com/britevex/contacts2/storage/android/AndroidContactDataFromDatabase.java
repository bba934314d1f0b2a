package com.britevex.contacts2.storage.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.britevex.base.BitmapUtils;
import com.britevex.base.Preferences;
import com.britevex.contacts2.storage.AndroidContactDataProviderInterface;
import com.britevex.utils.SetUtils;

import java.util.Set;

/**
 * Reads contacts, their data rows, contact photos and aggregation exceptions through the
 * ContentResolver.
 */
public class AndroidContactDataFromDatabase implements AndroidContactDataProviderInterface {
    /**
     * Runs a query that determines the contact details from the Android database.
     *
     * @param context         The context.
     * @param columnNames     The columns to return.
     * @param selection       The text in the selection. ? in the text will be replaced
     *                        by the elements from selectionArgs.
     * @param selectionArgs   The parameters for the selection.
     * @param limit           The maximum number of records to return.
     * @param offset          The number of records to skip.
     * @return A cursor to an actual database query that can be used to run the query.
     */
	@Override
	public Cursor getContactCursor(
			Context context,
            Set<String> columnNames,
            String selection,
            String[] selectionArgs,
            int limit,
            int offset)
    {
        ContentResolver cr = context.getContentResolver();
        String[] projection = null;;

        // A null or empty set leaves the projection null, which asks the provider for all columns.
        if (columnNames != null) {
            if (columnNames.size()>0) projection = SetUtils.toArray(columnNames);
        }
        
        // Paging is carried in the sort order text. With limit 50 and offset 100 this gives
        // "lookup LIMIT 50 OFFSET 100". Rows are sorted by lookup key, so pages line up between
        // calls while the table stays unchanged.
        String orderBy = Contacts.LOOKUP_KEY+" LIMIT " + limit + " OFFSET " +offset;

        Cursor cursor = cr.query(
                Contacts.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                orderBy);

        return cursor;
    }

	@Override
	public Cursor getContactDataCursor(
			Context context,
            Set<String> columnNames,
            String selection,
            String[] selectionArgs)
    {
        ContentResolver cr = context.getContentResolver();
        String[] projection = SetUtils.toArray(columnNames);
        
        // Rows are ordered by contact id, so all data rows of one contact arrive next to each
        // other.
        Cursor cursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                Data.CONTACT_ID);

        return cursor;
    }
	
	@Override
	public Bitmap getPhoto(
		Context context,
		long contactId
	)
	{
        Bitmap ret = null;

        // Ids of zero or below skip the lookup and return null.
        if (contactId>0) {
        	Uri contactContentUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);

        	// The same limit is used for width and height, so the bitmap fits in a square of that
        	// size.
        	int maxPhotoSize = Preferences.getMaxPhotoSize();
        	ret = BitmapUtils.getBitmapNoLargerThan(contactContentUri,context.getContentResolver(),maxPhotoSize,maxPhotoSize);
        }

        return ret;
	}

    /**
     * Loads the exceptions cursor.
     *
     * @param context A reference to the activity.
     * @return A cursor to an actual database query that can be used to run the query.
     */
	@Override
	public Cursor getExceptionsCursor(Context context) {
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(
                AggregationExceptions.CONTENT_URI,
                null,
                null,
                null,
                null);

        return cursor;
	}
}
