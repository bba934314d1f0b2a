/*
 * Packs the next batch of table rows from a cursor into one JSON packet holding the row range, the
 * rows and the table's format version.
 */
package com.britevex.birthday.localcontact.backup;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
    public static String VERSION = "backup_version_information";
    public static String STARTED_AT = "startedAtRow";
    public static String ENDED_AT = "endedAtRow";
    public static String ROWS = "data";



    public static JSONObject toBackup(BackupInterface backup, Cursor cursor, int endedAt, int maxElements) {
        if (cursor == null) return null;
        if (backup == null) return null;
        if (maxElements<=0) return null;

        int rowsAdded = 0;
        int startedAt = endedAt;

        JSONObject result = new JSONObject();
        JSONArray data = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject oneRow = backup.exportRow(cursor);
            if (oneRow == null) continue;
            data.put(oneRow);
            rowsAdded++;
            if (rowsAdded >= maxElements) break;
        }

        // A null packet tells the caller the table is done; bad arguments also give null, and rows
        // that exportRow skips don't count toward maxElements.
        if (rowsAdded == 0) return null;

        try {
            result.put(STARTED_AT,startedAt);
            // The range counts only added rows: with endedAt 25 and 10 rows exported, the packet
            // spans 25 to 35.
            result.put(ENDED_AT,startedAt+rowsAdded);
            result.put(ROWS,data);
            result.put(VERSION,backup.getVersion());
        }catch (JSONException e)
        {}
        return result;
    }

}
