/*
 * Converts note rows between a local cursor and Note objects, and turns a Note into ContentValues
 * holding only its text. Column indexes are cached by initColumnNameIndex, which must run on the
 * cursor before fromCursor reads any row.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Note;
import com.britevex.contacts2.storage.local.db.Notes;

import java.util.Set;

public class LocalNoteStorage extends LocalStorageBase {

    public LocalNoteStorage() {
        super(DataMimeType.NOTE);
    }

    private int idIndex;
    private int contactIdIndex;
    private int noteTextIndex;

    @Override
    public void addColumnNames(Set<String> list) {
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add(Notes.NOTE);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // columns, so the query must include every name from addColumnNames.
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        noteTextIndex = c.getColumnIndexOrThrow(Notes.NOTE);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String noteText = c.getString(noteTextIndex);

        Note note = new Note(dataId, contactId, noteText);
        return note;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        ContentValues cv = null;
        Note note = (Note)dataInterface;
        if (note!=null) {
            cv = new ContentValues();
            cv.put(Notes.NOTE, note.getNote());
        }
        return cv;
    }

}
