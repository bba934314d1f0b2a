/*
 * Base for rows of the Android contacts Data table: it holds the columns that every data kind
 * shares, fills them from a cursor row and writes the raw contact id back. Subclasses call
 * super.fromCursor and super.toContentValues before handling their own columns, and implement
 * clone with copyDataTo for the shared fields.
 */
package com.britevex.contacts2.data.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

public abstract class CommonData extends ContactDatabaseData {
    public static final long UNDEFINED_ID = -1;

    protected int isPrimary;
    protected int isSuperPrimary;
    protected long contactId;
    protected int dataVersion;
    /**
     * Both ids stay UNDEFINED_ID until read from a cursor or set, and toContentValues leaves out
     * the raw contact id while it is undefined.
     */
    protected long id = UNDEFINED_ID;
    protected long rawContactId = UNDEFINED_ID;
    protected String mimeType;
    /**
     * Column name for the sort key, given as a literal and read by fromCursor like the contract
     * columns.
     */
    public static final String SORT_KEY_PRIMARY = "sort_key";
    protected String sortKeyPrimary;

    public abstract CommonData clone();

    public CommonData(String mimeType) { this.mimeType = mimeType; }

    /**
     * Copies only the shared fields, so each subclass clone must copy its own columns as well.
     */
    protected void copyDataTo(CommonData clone) {
        clone.id = id;
        clone.contactId = contactId;
        clone.dataVersion = dataVersion;
        clone.isPrimary = isPrimary;
        clone.isSuperPrimary = isSuperPrimary;
        clone.rawContactId = rawContactId;
        clone.mimeType = mimeType;
        clone.sortKeyPrimary = sortKeyPrimary;
    }

    /**
     * The flags are stored as ints from the cursor, and any non-zero value reads as true.
     */
    public boolean getIsPrimary() { return isPrimary!=0; }
    public boolean getIsSuperPrimary() { return isSuperPrimary!=0; }
    public long getContactId() { return contactId; }
    public int getDataVersion() { return dataVersion; }
    public long getId() { return id; }
    public String getMimeType() { return mimeType; }
	public long getRawContactId() { return rawContactId; }
    public String getSortKeyPrimary() { return sortKeyPrimary; }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public void fromCursor(Cursor cursor) {
        id = getLong(cursor,ContactsContract.Data._ID);

        contactId = getLong(cursor,ContactsContract.Data.CONTACT_ID);
        rawContactId = getLong(cursor, ContactsContract.Data.RAW_CONTACT_ID);

        // 0 or 1
        isPrimary = getInt(cursor,ContactsContract.Data.IS_PRIMARY);
        isSuperPrimary = getInt(cursor, ContactsContract.Data.IS_SUPER_PRIMARY);

        dataVersion = getInt(cursor,ContactsContract.Data.DATA_VERSION);

        sortKeyPrimary =  getString(cursor, SORT_KEY_PRIMARY);
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        // Only the raw contact id is written; the id, contact id, flags, version and sort key are
        // read here but never put into the values.
        if (rawContactId!=UNDEFINED_ID) {
            cv.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        }

        return cv;
    }
}
