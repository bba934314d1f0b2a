/*
 * Base for LocalDatabaseAware implementations, leaving its three methods abstract and adding typed
 * cursor readers. Each reader resolves the column with getColumnIndexOrThrow, so a missing column
 * throws IllegalArgumentException rather than reading from index -1.
 */
package com.britevex.birthday.localcontact.data;

import android.database.Cursor;

public abstract class LocalDatabaseElement implements LocalDatabaseAware {
    protected byte [] getBlob(Cursor cursor, String field) {
        byte [] value = cursor.getBlob(cursor.getColumnIndexOrThrow(field));
        return value;
    }

    protected int getInt(Cursor cursor, String field) {
        int value = cursor.getInt(cursor.getColumnIndexOrThrow(field));
        return value;
    }

    protected long getLong(Cursor cursor, String field) {
        long value = cursor.getLong(cursor.getColumnIndexOrThrow(field));
        return value;
    }

    protected String getString(Cursor cursor, String field) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(field));
        return value;
    }

    /**
     * Returns default_value only when the stored value is SQL NULL; any non-null value is returned
     * unchanged.
     */
    protected String getString(Cursor cursor, String field, String default_value) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(field));
        if (value != null)
            return value;
        else
            return default_value;

    }
}
