/*
 * Maps nickname rows between a local database cursor and Nickname objects, and turns a Nickname
 * back into ContentValues for writing. The caller adds these column names to its projection, calls
 * initColumnNameIndex once on the resulting cursor, and only then calls fromCursor per row, which
 * reads the cached indexes.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Nickname;
import com.britevex.contacts2.storage.local.db.Nicknames;

import java.util.Set;

public class LocalNicknameStorage extends LocalStorageBase {

    public LocalNicknameStorage() {
        super(DataMimeType.NICKNAME);
    }

    /**
     * Column positions cached by initColumnNameIndex; until it runs they are all 0, so fromCursor
     * would read the first column for every field.
     */
    private int idIndex;
    private int contactIdIndex;
    private int nameIndex;
    private int typeIndex;
    private int labelIndex;

    @Override
    public void addColumnNames(Set<String> list) {
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add(Nicknames.NAME);
        list.add(Nicknames.TYPE);
        list.add(Nicknames.LABEL);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        nameIndex = c.getColumnIndexOrThrow(Nicknames.NAME);
        typeIndex = c.getColumnIndexOrThrow(Nicknames.TYPE);
        labelIndex = c.getColumnIndexOrThrow(Nicknames.LABEL);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String name = c.getString(nameIndex);
        int type = c.getInt(typeIndex);
        String label = c.getString(labelIndex);

        Nickname nickname = new Nickname(dataId, contactId, name, type, label);
        return nickname;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        ContentValues cv = null;
        Nickname nickname = (Nickname)dataInterface;
        if (nickname!=null) {
            cv = new ContentValues();
            cv.put(Nicknames.NAME, nickname.getName());
            cv.put(Nicknames.TYPE, nickname.getType());
            cv.put(Nicknames.LABEL, nickname.getLabel());
        }
        return cv;
    }

}
