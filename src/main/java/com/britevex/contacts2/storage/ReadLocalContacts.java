/*
 * Reads contacts from the app's own local store, built from a contact row joined to its data rows,
 * and turns them into Contact objects. A LocalContactDataProviderInterface supplies the cursors,
 * the row count and the id section boundaries. A ContactDataFactory maps each data row to a data
 * object. getContact loads one contact by id. getAllContacts loads every contact, split into id
 * ranges once the count passes MAX_CONTACTS_PER_QUERY. An optional mime type filter set through
 * setMimeTypes restricts which data rows both paths read.
 */
package com.britevex.contacts2.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.storage.local.LocalContactDataFromDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReadLocalContacts {
	/**
	 * Above this count, getAllContacts reads in id ranges rather than with one query.
	 */
	private static final int MAX_CONTACTS_PER_QUERY = 300;

	public static final String QUERY = "SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key";
	public static final String QUERY_CONTACTS = "SELECT * FROM contacts";

	public static Contact get(Context context, long contactId) {
		ReadLocalContacts rlc = new ReadLocalContacts(context);
		return rlc.getContact(contactId);

	}

	public static ArrayList<Contact> getAll(Context context) {
		ReadLocalContacts rlc = new ReadLocalContacts(context);
		return rlc.getAllContacts();
	}


	/**
	 * Supplies cursors, counts and section boundaries. Each read path closes it once its query is
	 * done, whether or not a cursor came back.
	 */
	protected LocalContactDataProviderInterface lcdpi;
	protected Context context;

	public ReadLocalContacts(Context context) {
		this.context = context;
		lcdpi = new LocalContactDataFromDatabase();
	}

	public ReadLocalContacts(Context context, LocalContactDataProviderInterface lcdpi) {
		this.context = context;
		this.lcdpi = lcdpi;
	}

	/**
	 * Returns null for id -1 and also when the query yields no rows. Otherwise the name fields
	 * come from the first row, and every row, the first included, adds one data object.
	 */
	public Contact getContact(long contactId) {
		Contact result = null;

		if (contactId == -1L) {
			return null;
		}

		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.LOCAL);
		String[] mimeTypes = determineMimeTypes(cf);

		String selection = createSelectionForContact(mimeTypes);
		// The contact id comes first in the arguments and the mime types follow.
		String[] selectionArgs = createSelectionArguments(contactId, mimeTypes);


		Cursor cursor = lcdpi.getContactCursor(context, selection, selectionArgs);
		if (cursor != null) {
			try {
				// Column indexes must be resolved on this cursor before fromCursor reads any row.
				cf.initColumnIndex(cursor);
				try {
					while (cursor.moveToNext()) {
						if (result == null) {
							result = new Contact();
							result.setLocalContactId(contactId);
							initContactFromCursor(result, cursor);
						}

						ContactDataInterface data = null;
						data =  cf.fromCursor(cursor);

						result.addData(data);
					}
				} finally {
					cursor.close();
				}
			} finally {
				lcdpi.close();
			}
		} else {
			lcdpi.close();
		}

		return result;
	}

	/**
	 * Reads the name columns from the cursor's current row, so the cursor must already be
	 * positioned on a row.
	 */
	private void initContactFromCursor(Contact contact, Cursor cursor) {
		if  (contact == null) return;
		if (cursor == null) return;

		int familynameColumn = cursor.getColumnIndex("familyname");
		String familyname = cursor.getString(familynameColumn);

		int givennameColumn = cursor.getColumnIndex("givenname");
		String givenname = cursor.getString(givennameColumn);

		int middlenameColumn = cursor.getColumnIndex("middlename");
		String middlename = cursor.getString(middlenameColumn);

		int displayNameColumn = cursor.getColumnIndex("displayname");
		String displayname = cursor.getString(displayNameColumn);

		contact.setFamilyName(familyname);
		contact.setGivenName(givenname);
		contact.setMiddleName(middlename);
		contact.setOriginalDisplayName(displayname);
	}

	/**
	 * Converts the configured DataMimeType filter into the factory's mime type strings, skipping
	 * null entries. It returns null when no filter is set or the filter is empty, and callers then
	 * build no mimetype condition at all.
	 */
	private String[] determineMimeTypes(ContactDataFactory cf) {
		String[] mimeTypes = null;
		if ((this.mimeTypes!=null) && (this.mimeTypes.length!=0)) {
			List<String> temp = new ArrayList<String>(this.mimeTypes.length);
			for (DataMimeType mimeType : this.mimeTypes) {
				String mt = cf.getMimeType(mimeType);
				if (mimeType!=null) {
					temp.add(mt);
				}
			}

			mimeTypes = temp.toArray(new String[temp.size()]);
		}
		return mimeTypes;
	}

	/**
	 * A count of exactly 300 still takes the single unbounded query. A count of 301 switches to
	 * sectioned reads.
	 */
	public ArrayList<Contact> getAllContacts() {
		ArrayList<Contact> result;

		int numberOfContacts = lcdpi.getCount(context);

		if (numberOfContacts > MAX_CONTACTS_PER_QUERY) {
			result = getAllContactsInSections();
		} else {
			result = new ArrayList<Contact>();

			addContacts(null, null, result);
		}

		return result;
	}

	/**
	 * Each pair of neighbouring boundaries forms a half-open id range. For example, [1, 301, 601]
	 * reads [1,301) and then [301,601). A list with fewer than two entries reads nothing.
	 */
	private ArrayList<Contact> getAllContactsInSections() {
		List<Long> sections = lcdpi.determineSections(context, MAX_CONTACTS_PER_QUERY);
		ArrayList<Contact> result = new ArrayList<Contact>();

		for (int i=1; i<sections.size(); i++) {
			long startId = sections.get(i-1);
			long endId = sections.get(i);
			addContacts(startId, endId, result);
		}

		return result;
	}

	/**
	 * Appends the contacts found, optionally limited to ids in [startId, endId), to result. For
	 * example, with one mime type and the range 1 to 301, the selection becomes " WHERE
	 * (mimetype=? )  AND a._id>=? AND a._id<?" with the arguments {type, "1", "301"}. With no
	 * filter it becomes " WHERE a._id>=? AND a._id<?".
	 */
	private void addContacts(Long startId, Long endId, ArrayList<Contact> result) {
		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.LOCAL);
		String[] mimeTypes = determineMimeTypes(cf);

		String selection = createAllContactsSelection(mimeTypes);
		String[] selectionArgs = mimeTypes;

		if ( (startId != null) && (endId != null)) {
			if(selection.equals("")) {
				selection += " WHERE a.";
			} else {
				selection += " AND a.";
			}

			selection += "_id>=? AND a._id<?";

			// The mime type arguments are copied first and the two range bounds go last, matching
			// the order of the placeholders.
			int updatedLength = (selectionArgs==null) ? 2 : selectionArgs.length+2;

			String[] updateSelectionArgs = new String[updatedLength];
			for (int i=0; i<updatedLength-2; i++) {
				updateSelectionArgs[i] = selectionArgs[i];
			}
			updateSelectionArgs[updatedLength-2] = startId.toString();
			updateSelectionArgs[updatedLength-1] = endId.toString();

			selectionArgs = updateSelectionArgs;
		}

		Cursor cursor = lcdpi.getContactDataCursor(context, cf.getColumnNames(), selection, selectionArgs);

		if (cursor == null) {
			lcdpi.close();
		} else {
			try {
				cf.initColumnIndex(cursor);
				try {
					int contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

					// Starting at -1 means the first row always opens a new contact, unless its id
					// is itself -1.
					long currentContactId = -1;
					Contact currentContact =  null;

					// Rows arrive grouped by contact; start a new contact whenever the id changes
					while (cursor.moveToNext()) {
						long databaseContactId = cursor.getLong(contactIdIndex);

						if (currentContactId != databaseContactId) {
							currentContact = new Contact(databaseContactId, null);
							currentContactId = databaseContactId;
							result.add(currentContact);

							initContactFromCursor(currentContact, cursor);
						}


						ContactDataInterface data = null;
						data = cf.fromCursor(cursor);

						currentContact.addData(data);
					}
				} finally {
					cursor.close();
				}
			} finally {
				lcdpi.close();
			}
		}
	}


	/**
	 * Yields an empty string without a filter. With two types it yields " WHERE (mimetype=? OR
	 * mimetype=? ) ". Arguments are bound in the same order as the types.
	 */
	private String createAllContactsSelection(String[] mimeTypes) {
		String result = "";

		if (mimeTypes != null) {
			result+=" WHERE (";

			for (int i=0; i<mimeTypes.length; i++) {
				if (i!=0) {
					result+="OR ";
				}
				result+= "mimetype";
				result+="=? ";
			}
			result+=") ";
		}

		return result;
	}

	/**
	 * Runs the raw join directly on the given database, ordered by contact id. It returns null
	 * when no database is given.
	 */
	public static Cursor debug_getAll(SQLiteDatabase db) {
		Cursor result = null;
		if (db != null) {
			String query = QUERY;
			query += " ORDER BY b.contact_id_foreign_key";
			result = db.rawQuery(query, null);
		}

		return result;
	}

	/**
	 * With two types it yields "  AND (mimetype=?  OR mimetype=? ) ". Without a filter it yields a
	 * single space.
	 */
	private String createSelectionForContact(String[] mimeTypes) {
		StringBuilder b = new StringBuilder(" ");

		if(mimeTypes==null) return b.toString();

		for (int i=0; i<mimeTypes.length; i++) {
			b.append((i==0) ? " AND (" : " OR ");
			b.append("mimetype");
			b.append("=? ");
		}
		if (mimeTypes.length>0) b.append(") ");

		return  b.toString();
	}


	private String[] createSelectionArguments(long contactId, String[] mimeTypes) {
		String[] result;
		if (mimeTypes==null) {
			result= new String[] { Long.toString(contactId) };
		} else  {
			result = new String[mimeTypes.length+1];
			result[0] = Long.toString(contactId);
			int resultIndex = 1;
			for (int i=0; i<mimeTypes.length; i++) {
				result[resultIndex++] = mimeTypes[i];
			}
		}

		return result;
	}

	private DataMimeType[] mimeTypes;

	/**
	 * This takes effect on later reads from this instance, for both getContact and getAllContacts.
	 */
	public void setMimeTypes(DataMimeType[] mimeTypes) {
		this.mimeTypes = mimeTypes;
	}
}
