/*
 * Contract for local database elements: removing their data, exposing ContentValues, and inserting
 * themselves under a raw contact id.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface LocalDatabaseAware {
    abstract void removeData(Context context);
    abstract ContentValues toContentValues();
    abstract void add(SQLiteDatabase database, long rawContactID);
}
