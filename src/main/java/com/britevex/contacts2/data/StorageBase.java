/*
 * Base for storage mappers that turn cursor rows into contact data and back. It keeps the MIME
 * type and data source each mapper handles and offers typed readers that look up a column by name
 * on the cursor's current row. Subclasses supply the remaining StorageInterface methods.
 */
package com.britevex.contacts2.data;

import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;

public abstract class StorageBase implements StorageInterface {

    protected DataMimeType type;
    protected ContactDataSource source;

    public StorageBase(DataMimeType type, ContactDataSource source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public ContactDataSource getSource() {
        return this.source;
    }

    /**
     * Each reader resolves the column with getColumnIndexOrThrow, so a column missing from the
     * projection throws IllegalArgumentException instead of reading a wrong index.
     */
    protected byte[] getBlob(Cursor cursor, String columnName) {
        byte[] value = cursor.getBlob(cursor.getColumnIndexOrThrow(columnName));
        return value;
    }

    protected int getInt(Cursor cursor, String columnName) {
        int value = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        return value;
    }

    protected long getLong(Cursor cursor, String columnName) {
        long value = cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        return value;
    }

    protected String getString(Cursor cursor, String columnName) {
        String result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        return result;
    }

    /**
     * Boolean.valueOf yields true only for the text "true", ignoring case, so null, "1" or "0" all
     * give false.
     */
    protected boolean getBool(Cursor cursor, String columnName) {
        String result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        return Boolean.valueOf(result);
    }

    /**
     * Returns defaultValue when the column holds SQL NULL.
     */
    protected String getString(Cursor cursor, String columnName, String defaultValue) {
        String result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));

        if (result != null) {
            return result;
        } else {
            return defaultValue;
        }
    }

    @Override
    public DataMimeType getType() {
        return type;
    }
}
