/*
 * Converts data-table rows to JSON for export, and back into data-table rows on import, through
 * the Data model.
 */
package com.britevex.birthday.localcontact.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.Data;
import com.britevex.birthday.localcontact.db.DataTable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTableBackup implements BackupInterface {
    @Override
    public JSONObject exportRow(Cursor cursor) {
        Data data = new Data(cursor);
        JSONObject object = null;
        try {
            object = data.toJSON();
        } catch (JSONException e) {
            LogEx.e(DataTableBackup.class,e);
            object = null;
        }
        return object;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean importRow(SQLiteDatabase db, JSONObject row) {
        boolean imported;
        try {
            Data data = new Data(row);
            DataTable.add(db,data);
            imported = true;
        } catch (JSONException e) {
            LogEx.e(DataTableBackup.class,e);
            imported = false;
        }
        return imported;
    }
}
