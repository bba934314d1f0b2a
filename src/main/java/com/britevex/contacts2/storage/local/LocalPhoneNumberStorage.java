/*
 * Reads phone-number rows from a local cursor into Phone objects and turns a Phone into
 * ContentValues. addColumnNames supplies the projection, initColumnNameIndex resolves and caches
 * each column position from the cursor, and fromCursor then builds one Phone from the cursor's
 * current row using those cached positions.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Phone;
import com.britevex.contacts2.storage.local.db.PhoneNumbers;

import java.util.Set;

public class LocalPhoneNumberStorage extends LocalStorageBase {

    public LocalPhoneNumberStorage() {
        super(DataMimeType.PHONE);
    }

    /**
     * Valid only for the cursor passed to the last initColumnNameIndex call; a cursor with a
     * different column order needs a fresh call.
     */
    private int idIndex;
    private int contactIdIndex;
    private int numberIndex;
    private int typeIndex;
    private int labelIndex;

    @Override
    public void addColumnNames(Set<String> list) {
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add(PhoneNumbers.NUMBER);
        list.add(PhoneNumbers.TYPE);
        list.add(PhoneNumbers.LABEL);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        numberIndex = c.getColumnIndexOrThrow(PhoneNumbers.NUMBER);
        typeIndex = c.getColumnIndexOrThrow(PhoneNumbers.TYPE);
        labelIndex = c.getColumnIndexOrThrow(PhoneNumbers.LABEL);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        // The cursor must already be positioned on a row; nothing here moves it.
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String number = c.getString(numberIndex);
        int type = c.getInt(typeIndex);
        String label = c.getString(labelIndex);

        Phone phoneNumber = new Phone(dataId, contactId, number, type, label);
        return phoneNumber;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        ContentValues cv = null;
        Phone phone = (Phone)dataInterface;

        if (phone!=null) {
            cv = new ContentValues();
            cv.put(PhoneNumbers.NUMBER, phone.getNumber());
            cv.put(PhoneNumbers.TYPE, phone.getType());
            cv.put(PhoneNumbers.LABEL, phone.getLabel());
        }
        return cv;
    }

}
