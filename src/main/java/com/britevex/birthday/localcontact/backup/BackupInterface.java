/*
 * Contract for backing up one table: export a cursor row to JSON, report a format version, and
 * import a JSON row.
 */
package com.britevex.birthday.localcontact.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

public interface BackupInterface {

    public JSONObject   exportRow(Cursor cursor);
    public int getVersion();
    public boolean importRow(SQLiteDatabase db, JSONObject data);

}
