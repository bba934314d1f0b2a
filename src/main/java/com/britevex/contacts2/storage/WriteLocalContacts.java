/*
 * Writes contacts and their data items into the app's local database as one contact row plus data
 * rows linked by contact_id_foreign_key. It also updates single data rows and deletes contacts
 * together with their data rows and profile picture files. Every public method opens a
 * LocalContactDatabase and closes it in a finally block.
 */
package com.britevex.contacts2.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.DataTable;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WriteLocalContacts {
	protected Context context;

	public WriteLocalContacts(Context context) {
		this.context = context;
	}
	
	/**
	 * The returned list keeps input order and holds only the contacts whose toDatabase call
	 * returned true.
	 */
	public List<Contact> toDatabase(List<Contact> contacts) {
		List<Contact> added = new ArrayList<Contact>(contacts.size());
		
		for(Contact contact : contacts) {
			if (toDatabase(contact)) {
				added.add(contact);
			}		
		}
		
		return added;
		
	}

	/**
	 * Returns false for null contacts, for contacts without data, and when the contact row cannot
	 * be added. Otherwise it returns true if at least one data row was inserted.
	 */
	public boolean toDatabase(Contact contact) {
		boolean dataAdded = false;

		if (contact == null) {
			return false;
		}

		if (contact.getData().size() == 0) {
			return false;
		}
		
		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.LOCAL);
		
		LocalContactDatabase lcd = new LocalContactDatabase();
		try {
			SQLiteDatabase db = lcd.openDB(context);
			long contactId = ContactTable.add(db, contact);
			// This early return still closes the database through the finally block.
			if (contactId == -1L) return false;

			for (ContactDataInterface data : contact.getData()) {
				// The contact id is set before conversion, so the values are built from a data
				// item that already carries its owner.
				data.setContactId(contactId);
				ContentValues cv = cf.toContentValues(data);
				if (cv!=null) {
					cv.put("contact_id_foreign_key", Long.valueOf(contactId) );
					cv.put("mimetype", MimeType.toLocal(data.getDataType()));
					long rowId = DataTable.add(db, cv);
					if (rowId!=-1) {
						dataAdded = true;
					}
					// The row id is recorded even when it is -1, so a failed item carries that
					// value.
					data.setRowId(rowId);
				}
			}
			
			// Don't keep a contact entry without any data rows
			if (!dataAdded) {
				ContactTable.remove(db, contactId);
			}
		} finally {
			lcd.close();
		}

		return dataAdded;
	}

	/**
	 * Adds one data item to an existing local contact. The item's contact id and row id are set
	 * only when the insert returns a valid row id.
	 */
	public boolean add(ContactDataInterface data, long localContactId) {

		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.LOCAL);
		ContentValues cv = cf.toContentValues(data);
		if (cv!=null) {
			cv.put("contact_id_foreign_key", Long.valueOf(localContactId) );
			cv.put("mimetype", MimeType.toLocal(data.getDataType()));

			LocalContactDatabase lcd = new LocalContactDatabase();
			try {
				SQLiteDatabase db = lcd.openDB(context);
				long rowId = DataTable.add(db, cv);
				if (!DatabaseStandards.isInvalid(rowId)) {
					data.setContactId(localContactId);
					data.setRowId(rowId);
					return true;
				}
			} finally {
				lcd.close();
			}
		}

		return false;
	}

	/**
	 * Both ids must already be valid, as they are after a successful add. The result is true only
	 * if exactly one row with a matching data_id changed.
	 */
	public boolean update(ContactDataInterface data) {
		long localContactId = data.getContactId();
		long rowId = data.getRowId();

		if (DatabaseStandards.isInvalid(localContactId)) {
			return false;
		}

		if (DatabaseStandards.isInvalid(rowId)) {
			return false;
		}

		ContactDataFactory cf = new ContactDataFactory(ContactDataSource.LOCAL);
		ContentValues cv = cf.toContentValues(data);
		if (cv == null) return false;

		String selection = "data_id=?";
		String[] selectionArguments = new String[] { Long.toString(rowId) };

		cv.put("contact_id_foreign_key", Long.valueOf(localContactId) );
		cv.put("mimetype", MimeType.toLocal(data.getDataType()));

		LocalContactDatabase lcd = new LocalContactDatabase();
		try {
			SQLiteDatabase db = lcd.openDB(context);
			int affected = db.update("datatable", cv, selection, selectionArguments);
			if (affected == 1) {
				return true;
			}
		}  finally {
			lcd.close();
		}

		return false;
	}
			
	/**
	 * Opens the database once and removes each contact through it.
	 */
	public void remove(List<Contact> contacts) {
		LocalContactDatabase lcd = new LocalContactDatabase();
		try {
			SQLiteDatabase db = lcd.openDB(context);
			for(Contact contact : contacts) {
				remove(contact, db);
			}
		}  finally {
			lcd.close();
		}

	}

	/**
	 * Contacts without a valid local id are skipped. Profile picture files are deleted from the
	 * application folder by file name, and the result of each delete is not checked.
	 */
	private void remove(Contact contact, SQLiteDatabase db) {
		long localContactId = contact.getLocalContactId();
		if (DatabaseStandards.isInvalid(localContactId)) return;

		ContactTable.remove(db, localContactId);
		DataTable.removeRows(db, localContactId);

		File profileImagePath = ContactPhoto.getApplicationProfileImageFolder(context);
		if (profileImagePath!=null) {
			for (ProfilePicture picture : contact.getProfilePictures()) {
				File image = new File(profileImagePath, picture.getFileName());
				image.delete();
			}
		}
	}

}
