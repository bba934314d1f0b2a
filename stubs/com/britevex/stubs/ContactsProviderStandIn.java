// Stand-in for Android's contacts provider (authority "com.android.contacts", ContactsContract), which
// Robolectric does not have. A small SQLite store that serves the tables, URIs, columns and writes the app
// uses: contacts (the aggregate: lookup, display_name, photo_id, starred, has_phone_number,
// in_visible_group, sort_key), raw_contacts, data (data1..data15 joined with its raw contact and contact),
// groups and aggregation_exceptions. Register it in a Robolectric test or run with
//     Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
// Simplifications: every raw contact gets a contact of its own (joined or split only through
// AggregationExceptions), a lookup key is "0r<raw contact id>" (joined with "." for each raw contact of
// the contact), contacts in no group count as visible, and rows are deleted at once (no "deleted" mark).
package com.britevex.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.util.List;

/**
 * Queries read two SQLite views that work out the aggregate columns again on each read, and writes
 * go to the plain tables. Unlike the platform provider, which lets a caller update a contact row
 * (starred, custom ringtone and the like), this stub throws UnsupportedOperationException on an
 * update through a contacts URI. Such a change has to be made on the raw contacts instead; starred
 * is read back as the highest value among them.
 */
public class ContactsProviderStandIn extends ContentProvider {
	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_LOOKUP = 3;
	private static final int CONTACTS_LOOKUP_ID = 4;
	private static final int CONTACTS_ID_PHOTO = 5;
	private static final int RAW_CONTACTS = 10;
	private static final int RAW_CONTACTS_ID = 11;
	private static final int RAW_CONTACTS_ID_DATA = 12;
	private static final int DATA = 20;
	private static final int DATA_ID = 21;
	private static final int GROUPS = 30;
	private static final int GROUPS_ID = 31;
	private static final int AGGREGATION_EXCEPTIONS = 40;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(a, "contacts/lookup/*", CONTACTS_LOOKUP);
		MATCHER.addURI(a, "contacts/lookup/*/#", CONTACTS_LOOKUP_ID);
		MATCHER.addURI(a, "contacts/#/photo", CONTACTS_ID_PHOTO);
		MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACTS_ID);
		MATCHER.addURI(a, "raw_contacts/#/data", RAW_CONTACTS_ID_DATA);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/#", DATA_ID);
		MATCHER.addURI(a, "groups", GROUPS);
		MATCHER.addURI(a, "groups/#", GROUPS_ID);
		MATCHER.addURI(a, "aggregation_exceptions", AGGREGATION_EXCEPTIONS);
	}

	private static final String VIEW_CONTACTS = "view_contacts";
	private static final String VIEW_DATA = "view_data";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				createSchema(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static void createSchema(SQLiteDatabase db) {
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0,"
				+ " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0");
		for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(" TEXT");
		for (int i = 1; i <= 4; i++) data.append(", data_sync").append(i).append(" TEXT");
		db.execSQL(data.append(")").toString());

		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT,"
				+ " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0,"
				+ " starred INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0,"
				+ " last_time_contacted INTEGER, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
				+ " account_type TEXT, sourceid TEXT, title TEXT, notes TEXT,"
				+ " group_visible INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE agg_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
				+ " raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)");

		// A contact lives as long as one of its raw contacts does; a raw contact takes its data along.
		String dropEmptyContact = "DELETE FROM contacts WHERE _id=old.contact_id"
				+ " AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id=old.contact_id);";
		db.execSQL("CREATE TRIGGER raw_contacts_deleted AFTER DELETE ON raw_contacts BEGIN"
				+ " DELETE FROM data WHERE raw_contact_id=old._id;"
				+ " DELETE FROM agg_exceptions WHERE raw_contact_id1=old._id OR raw_contact_id2=old._id; "
				+ dropEmptyContact + " END");
		db.execSQL("CREATE TRIGGER raw_contacts_moved AFTER UPDATE OF contact_id ON raw_contacts BEGIN "
				+ dropEmptyContact + " END");
		// Only the data row's data_version goes up on a change. The platform also raises the raw
		// contact's version and sets its dirty flag when a caller other than a sync adapter
		// changes a raw contact or its data. Here version and dirty stay as inserted unless
		// written directly.
		db.execSQL("CREATE TRIGGER data_updated AFTER UPDATE ON data BEGIN"
				+ " UPDATE data SET data_version=old.data_version+1 WHERE _id=new._id; END");

		// The aggregate columns are worked out from the raw contacts and their data on every read.
		db.execSQL("CREATE VIEW " + VIEW_CONTACTS + " AS SELECT *, display_name AS sort_key FROM (SELECT c._id AS _id,"
				+ " (SELECT group_concat('0r' || _id, '.') FROM raw_contacts WHERE contact_id=c._id) AS lookup,"
				+ " COALESCE(" + firstOfContact(StructuredName.CONTENT_ITEM_TYPE) + ", "
				+ firstOfContact(Email.CONTENT_ITEM_TYPE) + ", " + firstOfContact(Phone.CONTENT_ITEM_TYPE) + ") AS display_name,"
				+ " (SELECT d._id" + ofContact(Photo.CONTENT_ITEM_TYPE) + " AND d.data15 IS NOT NULL"
				+ " ORDER BY d.is_super_primary DESC, d._id LIMIT 1) AS photo_id,"
				+ " (SELECT MAX(starred) FROM raw_contacts WHERE contact_id=c._id) AS starred,"
				+ " EXISTS (SELECT 1" + ofContact(Phone.CONTENT_ITEM_TYPE) + ") AS has_phone_number,"
				+ " CASE WHEN EXISTS (SELECT 1" + ofContact(GroupMembership.CONTENT_ITEM_TYPE) + ")"
				+ " THEN EXISTS (SELECT 1" + ofContact(GroupMembership.CONTENT_ITEM_TYPE)
				+ " AND d.data1 IN (SELECT _id FROM groups WHERE group_visible=1)) ELSE 1 END AS in_visible_group"
				+ " FROM contacts c)");
		db.execSQL("CREATE VIEW " + VIEW_DATA + " AS SELECT d.*, r.contact_id AS contact_id,"
				+ " r.account_name AS account_name, r.account_type AS account_type, r.data_set AS data_set,"
				+ " r.sourceid AS sourceid, r.version AS version, r.dirty AS dirty, c.lookup AS lookup,"
				+ " c.display_name AS display_name, c.sort_key AS sort_key, c.photo_id AS photo_id,"
				+ " c.starred AS starred, c.has_phone_number AS has_phone_number,"
				+ " c.in_visible_group AS in_visible_group"
				+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id=r._id JOIN " + VIEW_CONTACTS
				+ " c ON r.contact_id=c._id");
	}

	private static String ofContact(String mimeType) {
		return " FROM data d JOIN raw_contacts r ON d.raw_contact_id=r._id WHERE r.contact_id=c._id"
				+ " AND d.mimetype='" + mimeType + "'";
	}

	/**
	 * The contacts view tries these in the order structured name, e-mail, phone. The platform
	 * ranks a phone number above an e-mail address and also takes a nickname or organization
	 * before either. So a contact that has a phone number and an e-mail address but no name shows
	 * the address here, where the platform would show the number.
	 */
	private static String firstOfContact(String mimeType) {
		return "(SELECT d.data1" + ofContact(mimeType) + " AND d.data1 IS NOT NULL ORDER BY r._id, d._id LIMIT 1)";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table;
		String clause = null;
		String arg = null;
		switch (MATCHER.match(uri)) {
			case CONTACTS: table = VIEW_CONTACTS; break;
			case CONTACTS_ID: table = VIEW_CONTACTS; clause = "_id=?"; arg = uri.getPathSegments().get(1); break;
			case CONTACTS_LOOKUP:
			case CONTACTS_LOOKUP_ID: table = VIEW_CONTACTS; clause = "_id=?"; arg = Long.toString(contactIdFromLookup(uri)); break;
			case CONTACTS_ID_PHOTO:
				table = VIEW_DATA;
				clause = "_id=(SELECT photo_id FROM " + VIEW_CONTACTS + " WHERE _id=?)";
				arg = uri.getPathSegments().get(1);
				break;
			case RAW_CONTACTS: table = "raw_contacts"; break;
			case RAW_CONTACTS_ID: table = "raw_contacts"; clause = "_id=?"; arg = uri.getPathSegments().get(1); break;
			case RAW_CONTACTS_ID_DATA: table = VIEW_DATA; clause = "raw_contact_id=?"; arg = uri.getPathSegments().get(1); break;
			case DATA: table = VIEW_DATA; break;
			case DATA_ID: table = VIEW_DATA; clause = "_id=?"; arg = uri.getLastPathSegment(); break;
			case GROUPS: table = "groups"; break;
			case GROUPS_ID: table = "groups"; clause = "_id=?"; arg = uri.getLastPathSegment(); break;
			case AGGREGATION_EXCEPTIONS: table = "agg_exceptions"; break;
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (clause != null) {
			selection = DatabaseUtils.concatenateWhere(selection, clause);
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { arg });
		}
		Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * The contact of the first raw contact the key names; else the contact id the URI ends in, or -1.
	 */
	private long contactIdFromLookup(Uri uri) {
		List<String> segments = uri.getPathSegments();
		SQLiteDatabase db = helper.getReadableDatabase();
		for (String part : segments.get(2).split("\\.")) {
			if (!part.startsWith("0r")) continue;
			Cursor cursor = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id=?", new String[] { part.substring(2) });
			try {
				if (cursor.moveToFirst()) return cursor.getLong(0);
			} finally {
				cursor.close();
			}
		}
		return segments.size() > 3 ? Long.parseLong(segments.get(3)) : -1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Uri result;
		switch (MATCHER.match(uri)) {
			case RAW_CONTACTS: {
				ContentValues row = new ContentValues(values);
				row.put(RawContacts.CONTACT_ID, db.insert("contacts", "_id", new ContentValues()));
				result = ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insert("raw_contacts", null, row));
				break;
			}
			// No column is checked here. The platform rejects a data insert without raw_contact_id
			// or mimetype with IllegalArgumentException. Here such a row is stored anyway; without
			// a raw contact it has no match in the join of the data view, so it never shows up in
			// a data query.
			case DATA: {
				ContentValues row = new ContentValues(values);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) completeName(row);
				result = ContentUris.withAppendedId(Data.CONTENT_URI, db.insert("data", null, row));
				break;
			}
			case GROUPS:
				result = ContentUris.withAppendedId(Groups.CONTENT_URI, db.insert("groups", null, values));
				break;
			default: throw new UnsupportedOperationException("Cannot insert into " + uri);
		}
		notifyChange(uri);
		return result;
	}

	/**
	 * As the platform does, a name given only as a whole is split into given, middle and family name,
	 * and a name given only in parts gets its display name.
	 */
	private static void completeName(ContentValues row) {
		String displayName = row.getAsString(StructuredName.DISPLAY_NAME);
		if (displayName == null) {
			StringBuilder name = new StringBuilder();
			for (String column : new String[] { StructuredName.PREFIX, StructuredName.GIVEN_NAME,
					StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.SUFFIX }) {
				String part = row.getAsString(column);
				if (part == null || part.length() == 0) continue;
				if (name.length() > 0) name.append(' ');
				name.append(part);
			}
			if (name.length() > 0) row.put(StructuredName.DISPLAY_NAME, name.toString());
		} else if (!row.containsKey(StructuredName.GIVEN_NAME) && !row.containsKey(StructuredName.MIDDLE_NAME)
				&& !row.containsKey(StructuredName.FAMILY_NAME) && displayName.trim().length() > 0) {
			// The split goes by whitespace only. The platform's name splitter also recognises
			// prefixes and suffixes, which this one does not. For "Dr. Ann Marie Lee" this gives
			// given name "Dr.", middle name "Ann Marie" and family name "Lee", where the platform
			// puts "Dr." in the prefix.
			String[] words = displayName.trim().split("\\s+");
			row.put(StructuredName.GIVEN_NAME, words[0]);
			if (words.length > 1) row.put(StructuredName.FAMILY_NAME, words[words.length - 1]);
			if (words.length > 2) {
				StringBuilder middle = new StringBuilder(words[1]);
				for (int i = 2; i < words.length - 1; i++) middle.append(' ').append(words[i]);
				row.put(StructuredName.MIDDLE_NAME, middle.toString());
			}
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int match = MATCHER.match(uri);
		if (match == RAW_CONTACTS_ID || match == DATA_ID || match == GROUPS_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count;
		switch (match) {
			case DATA:
			case DATA_ID: {
				// As on the platform, a data row keeps its id, raw contact and kind.
				ContentValues row = new ContentValues(values);
				row.remove(Data._ID);
				row.remove(Data.RAW_CONTACT_ID);
				row.remove(Data.MIMETYPE);
				count = db.update("data", row, inDataView(selection), selectionArgs);
				break;
			}
			case RAW_CONTACTS:
			case RAW_CONTACTS_ID: count = db.update("raw_contacts", values, selection, selectionArgs); break;
			case GROUPS:
			case GROUPS_ID: count = db.update("groups", values, selection, selectionArgs); break;
			case AGGREGATION_EXCEPTIONS: count = setAggregationException(db, values); break;
			default: throw new UnsupportedOperationException("Cannot update " + uri);
		}
		if (count > 0) notifyChange(uri);
		return count;
	}

	/**
	 * Records the exception and joins the two raw contacts' contacts (keep together) or gives the second
	 * raw contact a contact of its own (keep separate). Automatic drops the exception; the contacts stay.
	 */
	private static int setAggregationException(SQLiteDatabase db, ContentValues values) {
		int type = values.getAsInteger(AggregationExceptions.TYPE);
		String raw1 = values.getAsString(AggregationExceptions.RAW_CONTACT_ID1);
		String raw2 = values.getAsString(AggregationExceptions.RAW_CONTACT_ID2);
		db.delete("agg_exceptions", "raw_contact_id1=? AND raw_contact_id2=?", new String[] { raw1, raw2 });
		if (type == AggregationExceptions.TYPE_AUTOMATIC) return 1;
		db.insert("agg_exceptions", null, values);

		String sql = "SELECT contact_id FROM raw_contacts WHERE _id=?";
		long contact1 = DatabaseUtils.longForQuery(db, sql, new String[] { raw1 });
		long contact2 = DatabaseUtils.longForQuery(db, sql, new String[] { raw2 });
		ContentValues moved = new ContentValues();
		if (type == AggregationExceptions.TYPE_KEEP_TOGETHER && contact1 != contact2) {
			moved.put(RawContacts.CONTACT_ID, contact1);
			db.update("raw_contacts", moved, "contact_id=?", new String[] { Long.toString(contact2) });
		} else if (type == AggregationExceptions.TYPE_KEEP_SEPARATE && contact1 == contact2) {
			moved.put(RawContacts.CONTACT_ID, db.insert("contacts", "_id", new ContentValues()));
			db.update("raw_contacts", moved, "_id=?", new String[] { raw2 });
		}
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int match = MATCHER.match(uri);
		if (match == RAW_CONTACTS_ID || match == DATA_ID || match == GROUPS_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = 0;
		switch (match) {
			case CONTACTS:
			case CONTACTS_ID:
			case CONTACTS_LOOKUP:
			case CONTACTS_LOOKUP_ID: {
				// A contact goes with its raw contacts.
				Cursor cursor = query(uri, new String[] { Contacts._ID }, selection, selectionArgs, null);
				try {
					while (cursor.moveToNext()) {
						db.delete("raw_contacts", "contact_id=?", new String[] { cursor.getString(0) });
						count++;
					}
				} finally {
					cursor.close();
				}
				break;
			}
			case DATA:
			case DATA_ID: count = db.delete("data", inDataView(selection), selectionArgs); break;
			case RAW_CONTACTS:
			case RAW_CONTACTS_ID: count = db.delete("raw_contacts", selection, selectionArgs); break;
			case GROUPS:
			case GROUPS_ID: count = db.delete("groups", selection, selectionArgs); break;
			default: throw new UnsupportedOperationException("Cannot delete " + uri);
		}
		if (count > 0) notifyChange(uri);
		return count;
	}

	/**
	 * The selection of a data write names columns of the data view (contact_id, lookup, ...), so it picks
	 * the rows there.
	 */
	private static String inDataView(String selection) {
		return selection == null ? null : "_id IN (SELECT _id FROM " + VIEW_DATA + " WHERE " + selection + ")";
	}

	/**
	 * Each write can change the aggregate contacts, so their observers hear of it as well.
	 */
	private void notifyChange(Uri uri) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(Contacts.CONTENT_URI, null);
		if (!uri.getPathSegments().get(0).equals("contacts")) resolver.notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case CONTACTS: return Contacts.CONTENT_TYPE;
			case CONTACTS_ID:
			case CONTACTS_LOOKUP:
			case CONTACTS_LOOKUP_ID: return Contacts.CONTENT_ITEM_TYPE;
			case CONTACTS_ID_PHOTO: return Photo.CONTENT_ITEM_TYPE;
			case RAW_CONTACTS: return RawContacts.CONTENT_TYPE;
			case RAW_CONTACTS_ID: return RawContacts.CONTENT_ITEM_TYPE;
			case RAW_CONTACTS_ID_DATA:
			case DATA: return Data.CONTENT_TYPE;
			case DATA_ID:
				return DatabaseUtils.stringForQuery(helper.getReadableDatabase(),
						"SELECT mimetype FROM data WHERE _id=?", new String[] { uri.getLastPathSegment() });
			case GROUPS: return Groups.CONTENT_TYPE;
			case GROUPS_ID: return Groups.CONTENT_ITEM_TYPE;
			case AGGREGATION_EXCEPTIONS: return AggregationExceptions.CONTENT_TYPE;
			default: return null;
		}
	}

	/**
	 * For runs and tests: adds a contact without account as the system's contact editor would, with a
	 * name, a birthday (when not null; "yyyy-MM-dd" or "--MM-dd") and, when not null, a mobile phone
	 * number and a home e-mail address. Gives the contact id.
	 */
	public static long insertContact(ContentResolver resolver, String name, String birthday, String phone, String email) {
		ContentValues account = new ContentValues();
		account.putNull(RawContacts.ACCOUNT_TYPE);
		account.putNull(RawContacts.ACCOUNT_NAME);
		long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, account));

		insertData(resolver, rawContactId, StructuredName.CONTENT_ITEM_TYPE, name, 0);
		if (birthday != null) insertData(resolver, rawContactId, Event.CONTENT_ITEM_TYPE, birthday, Event.TYPE_BIRTHDAY);
		if (phone != null) insertData(resolver, rawContactId, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
		if (email != null) insertData(resolver, rawContactId, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);

		Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
				new String[] { RawContacts.CONTACT_ID }, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getLong(0);
		} finally {
			cursor.close();
		}
	}

	/**
	 * data1 holds the value of each of these kinds (name, start date, number, address), data2 its type.
	 */
	private static void insertData(ContentResolver resolver, long rawContactId, String mimeType, String value, int type) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, mimeType);
		values.put(Data.DATA1, value);
		if (type != 0) values.put(Data.DATA2, type);
		resolver.insert(Data.CONTENT_URI, values);
	}
}
