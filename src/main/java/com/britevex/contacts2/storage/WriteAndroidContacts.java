/*
 * Copies a contact into the platform contacts provider. It first inserts a raw contact together
 * with a structured name row in one batch, then inserts each of the contact's events as a separate
 * data row attached to the returned raw contact id. Failures are reported through a -1 id rather
 * than exceptions.
 */
package com.britevex.contacts2.storage;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.android.AndroidEventStorage;

import java.util.ArrayList;

public class WriteAndroidContacts {
	protected Context context;
			
	public WriteAndroidContacts(Context context) {
		this.context = context;
	}
	
	/**
	 * Contacts that are null or have no data are skipped and return false. The result reflects
	 * only whether the raw contact insert produced an id, not whether the event inserts succeeded.
	 */
	public boolean toDatabase(Contact contact) {
		boolean dataAdded = false;
		
		if (contact != null) {
			if ( contact.getData().size()!=0) {
			
			String familyName = contact.getFamilyName();
			String givenName = contact.getGivenName();
			String displayName = contact.getDisplayName();


			long displayNameID = addContact(context, displayName, givenName, familyName);

			if (displayNameID != -1 ) {
				dataAdded = true;

			} else {
				dataAdded = false;
			}
			
			
			for(Event event : contact.getAllEvents()) {
				addEvent(context, displayNameID, event);
			}

			}
		}
		
		return dataAdded;
		
	}

	/**
	 *
	 * @param context
	 * @param displayName
	 * @param givenName
	 * @param familyName
	 * @return -1 if failed to insert name, raw contact id otherwise
	 */

	public static long addContact(Context context, String displayName,
			String givenName, String familyName) {
		long rawId = -1;
		ArrayList<ContentProviderOperation> ops = new ArrayList <ContentProviderOperation>();
   
		// The raw contact insert is the first operation, so its position is 0. The name row refers
		// back to that position, which lets both rows be created in one batch.
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
		    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
		    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
		    .build());		

		   ops.add(ContentProviderOperation.newInsert(
		            ContactsContract.Data.CONTENT_URI)
		            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
		            .withValue(ContactsContract.Data.MIMETYPE,
		            		ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) 
		            .withValue(
		                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
		                displayName)
		            .withValue(
		                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
		                givenName)
	           .withValue(
		                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
		                familyName) 
		            .build());		
		
		try {
			ContentProviderResult[] result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

			// The first result belongs to the raw contact insert. The last segment of its URI is
			// the new raw contact id.
			if (result.length > 0) {
				ContentProviderResult r = result[0];
				String rawIdString = r.uri.getLastPathSegment();

				rawId = Long.parseLong(rawIdString);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}				
		
		return rawId;
	}
	
	/**
	 * Builds the event values through AndroidEventStorage, then adds the raw contact id and the
	 * event mime type. It returns the new data row id, or -1 when the insert returns no URI or
	 * throws a NullPointerException or SQLiteException.
	 */
	public static long addEvent(Context context, long contactRawId, Event event) {
		long eventId = -1;
		
		AndroidEventStorage as = new AndroidEventStorage();
		ContentValues values = as.toContentValues(event);
		values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.toString(contactRawId));
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);

		
		Uri dataUri  = null;		
		try {
			dataUri = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		} catch (NullPointerException ne) {
			
		} catch (SQLiteException e) {
			
		}
		
		if (dataUri != null) {
			String rowId = dataUri.getLastPathSegment();
			eventId = Long.parseLong(rowId);
		}		
			
		return eventId;
	}			
}
