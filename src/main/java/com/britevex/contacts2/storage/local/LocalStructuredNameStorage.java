/*
 * Converts structured-name rows between a local database cursor and StructuredName objects,
 * covering display, family, given and middle names, their phonetic forms, prefix and suffix. The
 * caller collects column names through addColumnNames, queries with them, calls
 * initColumnNameIndex once on the returned cursor, and then calls fromCursor for each row.
 * toContentValues goes the other way for writes. Every text field is copied as is in both
 * directions, without trimming or defaults.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.storage.local.db.StructuredNames;

import java.util.Set;

public class LocalStructuredNameStorage extends LocalStorageBase {

    public LocalStructuredNameStorage() {
        super(DataMimeType.STRUCTURED_NAME);
    }

    /**
     * Cached by initColumnNameIndex; each stays 0 until then, so fromCursor must not be called
     * before it.
     */
    private int idIndex;
    private int contactIdIndex;
    private int displayNameIndex;
    private int familyNameIndex;
    private int givenNameIndex;
    private int middleNameIndex;
    private int phoneticFamilyNameIndex;
    private int phoneticGivenNameIndex;
    private int phoneticMiddleNameIndex;
    private int prefixIndex;
    private int suffixIndex;

    @Override
    public void addColumnNames(Set<String> list) {
        // data_id and contact_id_foreign_key are read back in fromCursor but are not written by
        // toContentValues.
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add(StructuredNames.DISPLAY_NAME);
        list.add(StructuredNames.FAMILY_NAME);
        list.add(StructuredNames.GIVEN_NAME);
        list.add(StructuredNames.MIDDLE_NAME);
        list.add(StructuredNames.PHONETIC_FAMILY_NAME);
        list.add(StructuredNames.PHONETIC_GIVEN_NAME);
        list.add(StructuredNames.PHONETIC_MIDDLE_NAME);
        list.add(StructuredNames.PREFIX);
        list.add(StructuredNames.SUFFIX);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        // Any missing column throws IllegalArgumentException, so the projection must include every
        // name added in addColumnNames.
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        displayNameIndex = c.getColumnIndexOrThrow(StructuredNames.DISPLAY_NAME);
        familyNameIndex = c.getColumnIndexOrThrow(StructuredNames.FAMILY_NAME);
        givenNameIndex = c.getColumnIndexOrThrow(StructuredNames.GIVEN_NAME);
        middleNameIndex = c.getColumnIndexOrThrow(StructuredNames.MIDDLE_NAME);
        phoneticFamilyNameIndex = c.getColumnIndexOrThrow(StructuredNames.PHONETIC_FAMILY_NAME);
        phoneticGivenNameIndex = c.getColumnIndexOrThrow(StructuredNames.PHONETIC_GIVEN_NAME);
        phoneticMiddleNameIndex = c.getColumnIndexOrThrow(StructuredNames.PHONETIC_MIDDLE_NAME);
        prefixIndex = c.getColumnIndexOrThrow(StructuredNames.PREFIX);
        suffixIndex = c.getColumnIndexOrThrow(StructuredNames.SUFFIX);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String displayName = c.getString(displayNameIndex);
        String familyName = c.getString(familyNameIndex);
        String givenName = c.getString(givenNameIndex);
        String middleName = c.getString(middleNameIndex);
        String phoneticFamilyName = c.getString(phoneticFamilyNameIndex);
        String phoneticGivenName = c.getString(phoneticGivenNameIndex);
        String phoneticMiddleName = c.getString(phoneticMiddleNameIndex);
        String prefix = c.getString(prefixIndex);
        String suffix = c.getString(suffixIndex);

        // The argument after the suffix is passed as null, and the source is fixed to LOCAL to
        // match the data source LocalStorageBase sets for this storage.
        StructuredName name = new StructuredName(dataId,contactId,
                displayName,familyName,givenName,middleName,
                phoneticFamilyName,phoneticGivenName,phoneticMiddleName,prefix,suffix,
                null,ContactDataSource.LOCAL);
        return name;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        // The argument must be a non-null StructuredName: a null one throws NullPointerException
        // at the first getter, and another type throws ClassCastException at the cast.
        ContentValues cv = null;
        StructuredName name = (StructuredName)dataInterface;

        cv = new ContentValues();
        // Nine name columns are written; the id and the contact key are not.
        cv.put(StructuredNames.DISPLAY_NAME, name.getDisplayName());
        cv.put(StructuredNames.FAMILY_NAME, name.getFamilyName());
        cv.put(StructuredNames.GIVEN_NAME, name.getGivenName());
        cv.put(StructuredNames.MIDDLE_NAME, name.getMiddleName());
        cv.put(StructuredNames.PHONETIC_FAMILY_NAME, name.getPhoneticFamilyName());
        cv.put(StructuredNames.PHONETIC_GIVEN_NAME, name.getPhoneticGivenName());
        cv.put(StructuredNames.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddleName());
        cv.put(StructuredNames.PREFIX, name.getPrefix());
        cv.put(StructuredNames.SUFFIX, name.getSuffix());
        return cv;
    }
}
