/*
 * Maps note rows of the contact data table to Note objects and back. The note text is a single
 * column, which is resolved alongside the shared columns. fromCursor relies on initColumnNameIndex
 * having been run on the same cursor.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Note;

import java.util.Set;

public class AndroidNoteStorage extends AndroidStorageBase {
	private int noteIndex;
	
	public AndroidNoteStorage() {
		super(DataMimeType.NOTE);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
		columnNames.add(ContactsContract.CommonDataKinds.Note.NOTE);
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
		initCommonColumnNameIndex(c);
		noteIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Note.NOTE);
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

		// The note text goes to Note unchanged, so a null column gives a Note holding null.
		String note = c.getString(noteIndex);
		
		return new Note(note,acd);
	}


	@Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		Note note = (Note) contactDataInterface;
		
		ContentValues ret = new ContentValues(); 
		ret.put(ContactsContract.CommonDataKinds.Note.NOTE, note.getNote());
		
		return ret;
	}

}
