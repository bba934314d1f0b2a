package com.britevex.contacts2.storage;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.britevex.base.SimpleTimer;
import com.britevex.contacts2.AndroidContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.android.AggregationException;
import com.britevex.contacts2.data.android.RawContact;
import com.britevex.contacts2.merge.MergeAndroidContacts;
import com.britevex.contacts2.merge.MergeAndroidContactsByPrimarySortKey;
import com.britevex.contacts2.storage.android.AndroidContactColumnIndex;
import com.britevex.contacts2.storage.android.AndroidContactDataFromDatabase;
import com.britevex.contacts2.storage.csv.AndroidContactDataFromCSV;
import com.britevex.contacts2.storage.csv.LocalContactDataFromCSV;
import com.britevex.contacts2.storage.local.LocalContactDataFromDatabase;
import com.britevex.contacts2.storage.local.db.TimingStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads contacts from the Android and the local database, or from the CSV entries of an exported
 * zip file.
 */
public class ReadContacts {
	protected Context context;
	protected AndroidContactDataProviderInterface androidProvider;
	protected LocalContactDataProviderInterface localProvider;

	public ReadContacts(Context context) {
		this(context, null);
	}

	/**
	 * A null zip file name reads the real databases.
	 */
	public ReadContacts(Context context, String zipFileName) {
		this.context = context;
		if (zipFileName == null) {
			androidProvider = new AndroidContactDataFromDatabase();
			localProvider = new LocalContactDataFromDatabase();
		} else {
			androidProvider = new AndroidContactDataFromCSV(new File(zipFileName));
			localProvider = new LocalContactDataFromCSV(new File(zipFileName));
		}
	}

	/**
	 * Reads every Android contact with its data of the given types (all types when none are
	 * given). Contacts sharing a primary sort key are merged unless an aggregation exception keeps
	 * them apart.
	 */
	public List<Contact> allFromAndroidContactDatabase(DataMimeType... mimeTypes) {
		SimpleTimer timer = new SimpleTimer();
		List<Contact> contacts = readAndroidContacts(null, mimeTypes);
		List<AggregationException> exceptions = AggregationException.getExceptions(context, androidProvider);
		List<Contact> result = MergeAndroidContactsByPrimarySortKey.execute(contacts, exceptions);
		TimingStatistics.add(context, timer, TIMING_ANDROID);
		TimingStatistics.add(context, result.size(), TIMING_ANDROID_NUMBER);
		return result;
	}

	public List<Contact> allFromLocalContactDatabase() {
		SimpleTimer timer = new SimpleTimer();
		ReadLocalContacts rlc = new ReadLocalContacts(context, localProvider);
		List<Contact> result = rlc.getAllContacts();
		TimingStatistics.add(context, timer, TIMING_LOCAL);
		TimingStatistics.add(context, result.size(), TIMING_LOCAL_NUMBER);
		return result;
	}

	public final static String TIMING_ANDROID        = "AllAndroidContacts";
	public final static String TIMING_ANDROID_NUMBER = "NumberOfAndroidContacts";
	public final static String TIMING_LOCAL          = "AllLocalContacts";
	public final static String TIMING_LOCAL_NUMBER   = "NumberOfLocalContacts";

	/**
	 * Returns the Android contacts with the given lookup keys merged into one contact, or null
	 * when none exists.
	 */
	public Contact fromAndroidContactDatabase(Set<String> lookupKeys) {
		List<Contact> androidContacts = readAndroidContacts(lookupKeys);
		return MergeAndroidContacts.contactsWithLocalContact(context, androidContacts, null);
	}

	/**
	 * Reads the local contact with the Android contacts linked to it; null when it does not exist.
	 */
	public static Contact getContact(Context context, long localContactId) {
		return getContact(context, null, localContactId);
	}

	/**
	 * Reads the local contact and the Android contacts with the given lookup keys or linked to the
	 * local contact, merged into one contact.
	 */
	public static Contact getContact(Context context, Set<String> lookupKeys, long localContactId) {
		ReadContacts rc = new ReadContacts(context);
		Contact localContact = ReadLocalContacts.get(context, localContactId);

		Set<String> keys = new HashSet<String>();
		if (lookupKeys != null) keys.addAll(lookupKeys);
		if (localContact != null) keys.addAll(localContact.getLinkLookupKeys());

		List<Contact> androidContacts = keys.isEmpty() ? new ArrayList<Contact>() : rc.readAndroidContacts(keys);
		return MergeAndroidContacts.contactsWithLocalContact(context, androidContacts, localContact);
	}

	/**
	 * One Contact per Android contact (restricted to the lookup keys unless they are null), with
	 * its data rows of the given types and the raw contacts these rows belong to.
	 */
	protected List<Contact> readAndroidContacts(Set<String> lookupKeys, DataMimeType... mimeTypes) {
		Map<Long, Contact> contacts = new LinkedHashMap<Long, Contact>();
		Map<Long, Map<Long, RawContact>> rawContacts = new LinkedHashMap<Long, Map<Long, RawContact>>();

		// Contacts
		AndroidContactColumnIndex columnIndex = new AndroidContactColumnIndex();
		Set<String> contactColumns = new HashSet<String>();
		columnIndex.addColumnNames(contactColumns);

		String selection = null;
		String[] selectionArgs = null;
		if (lookupKeys != null) {
			selectionArgs = lookupKeys.toArray(new String[lookupKeys.size()]);
			selection = Contacts.LOOKUP_KEY + " IN (" + placeholders(selectionArgs.length) + ")";
		}

		Cursor cursor = androidProvider.getContactCursor(context, contactColumns, selection, selectionArgs, Integer.MAX_VALUE, 0);
		if (cursor != null) {
			try {
				columnIndex.initColumnNameIndex(cursor);
				while (cursor.moveToNext()) {
					AndroidContact ac = new AndroidContact();
					ac.fromCursor(cursor, columnIndex);
					if ((lookupKeys == null) || lookupKeys.contains(ac.getLookupKey())) {
						contacts.put(ac.getId(), new Contact(ac));
						rawContacts.put(ac.getId(), new LinkedHashMap<Long, RawContact>());
					}
				}
			} finally {
				cursor.close();
			}
		}

		if (contacts.isEmpty()) return new ArrayList<Contact>();

		// Data rows
		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.ANDROID);
		Set<DataMimeType> types = new HashSet<DataMimeType>(Arrays.asList(mimeTypes));

		List<String> conditions = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		if (!types.isEmpty()) {
			for (DataMimeType type : types) args.add(cf.getMimeType(type));
			conditions.add(Data.MIMETYPE + " IN (" + placeholders(types.size()) + ")");
		}
		if (lookupKeys != null) {
			for (Long id : contacts.keySet()) args.add(Long.toString(id));
			conditions.add(Data.CONTACT_ID + " IN (" + placeholders(contacts.size()) + ")");
		}
		String dataSelection = conditions.isEmpty() ? null : android.text.TextUtils.join(" AND ", conditions);
		String[] dataSelectionArgs = args.isEmpty() ? null : args.toArray(new String[args.size()]);

		cursor = androidProvider.getContactDataCursor(context, cf.getColumnNames(), dataSelection, dataSelectionArgs);
		if (cursor != null) {
			try {
				cf.initColumnIndex(cursor);
				int contactIdIndex = cursor.getColumnIndexOrThrow(Data.CONTACT_ID);
				int rawContactIdIndex = cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID);
				while (cursor.moveToNext()) {
					long contactId = cursor.getLong(contactIdIndex);
					Contact contact = contacts.get(contactId);
					if (contact == null) continue;

					long rawContactId = cursor.getLong(rawContactIdIndex);
					Map<Long, RawContact> raws = rawContacts.get(contactId);
					if (!raws.containsKey(rawContactId)) {
						RawContact rawContact = new RawContact();
						rawContact.setId(rawContactId);
						rawContact.setContactId(contactId);
						raws.put(rawContactId, rawContact);
					}

					ContactDataInterface data = cf.fromCursor(cursor);
					// The CSV files hold the rows of every type, so the types are checked here too.
					if ((data != null) && (types.isEmpty() || types.contains(data.getDataType()))) contact.addData(data);
				}
			} finally {
				cursor.close();
			}
		}

		List<Contact> result = new ArrayList<Contact>(contacts.size());
		for (Map.Entry<Long, Contact> entry : contacts.entrySet()) {
			Contact contact = entry.getValue();
			contact.getAndroidContact().setRawContacts(new ArrayList<RawContact>(rawContacts.get(entry.getKey()).values()));
			result.add(contact);
		}
		return result;
	}

	/**
	 * "?,?,?" for three arguments.
	 */
	private static String placeholders(int count) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i != 0) b.append(",");
			b.append("?");
		}
		return b.toString();
	}
}
