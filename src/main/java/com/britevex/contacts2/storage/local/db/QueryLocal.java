/*
 * Returns a diagnostic cursor that pairs every contact row with its data rows, joined on
 * contact_id_foreign_key and ordered so that each contact's rows sit together.
 */
package com.britevex.contacts2.storage.local.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QueryLocal {
    
    public static Cursor debug_getAll(SQLiteDatabase db) {
        Cursor result = null;
        // A null database yields null instead of a cursor.
        if (db != null) {
            String query = "SELECT * FROM contacts a"
                    + " INNER JOIN datatable b"
                    + " ON a._id=b.contact_id_foreign_key";
            query += " ORDER BY b.contact_id_foreign_key";
            result = db.rawQuery(query, null);
        }
        return result;
    }
}
