/*
 * Holds one row of the data table: row id, owning contact id, mimetype, fifteen text values, an
 * imported flag and two blobs. A row is built either from a Cursor on a table row or from a JSON
 * object. It is written back out as JSON or as ContentValues, and DataTable.add inserts the
 * ContentValues and then stores the generated id through setId. The JSON form carries only id,
 * contact id, mimetype and text values, so a row rebuilt from JSON has null blobs and is always
 * marked imported.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.birthday.localcontact.db.DataTable;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {
    long data_id;
    long contact_id_foreign_key;
    String mimetype;
    /**
     * Fixed at fifteen slots; every loop in this class indexes it up to DataTable.DATA_COLUMNS, so
     * that constant must not exceed this length.
     */
    String [] data =  {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};
    boolean imported = false;
    byte [] blob1;
    byte [] blob2;

    /**
     * Each getColumnIndexOrThrow call throws IllegalArgumentException when the cursor lacks that
     * column, so the cursor must carry every data table column, as DataTable.QUERY's SELECT *
     * does.
     */
    public Data(Cursor cursor) throws IllegalArgumentException {
        data_id = cursor.getLong(cursor.getColumnIndexOrThrow(DataTable.ID));
        contact_id_foreign_key = cursor.getLong(cursor.getColumnIndexOrThrow(DataTable.CONTACT_ID));
        mimetype = cursor.getString(cursor.getColumnIndexOrThrow(DataTable.MIME_TYPE));

        // Any non-null stored value counts as imported, matching the "true" string that
        // toContentValues writes.
        imported = cursor.getString(cursor.getColumnIndexOrThrow(DataTable.IMPORTED))!=null;

        for (int i=0; i<DataTable.DATA_COLUMNS; i++) {
            data[i] =  cursor.getString(cursor.getColumnIndexOrThrow(DataTable.DATA_1_TO_15[i]));
        }

        blob1 = cursor.getBlob(cursor.getColumnIndexOrThrow(DataTable.BLOB1));
        blob2 = cursor.getBlob(cursor.getColumnIndexOrThrow(DataTable.BLOB2));
    }

    public Data(JSONObject data) throws JSONException {
        if (data==null)
            throw new JSONException("Data shall not be null");

        data_id = data.getLong(DataTable.ID);
        contact_id_foreign_key = data.getLong(DataTable.CONTACT_ID);
        mimetype = data.getString(DataTable.MIME_TYPE);

        imported = true;

        for (int i=0; i<DataTable.DATA_COLUMNS; i++) {
            // toJSON leaves out the key for a null value, and isNull reports true for an absent
            // key, so null slots come back as null instead of a string.
            this.data[i] =  data.isNull(DataTable.DATA_1_TO_15[i]) ? null : data.getString(DataTable.DATA_1_TO_15[i]);
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject result=new JSONObject();
        result.put(DataTable.ID,data_id);
        result.put(DataTable.CONTACT_ID,contact_id_foreign_key);
        result.put(DataTable.MIME_TYPE,mimetype);
        for (int i=0; i<DataTable.DATA_COLUMNS; i++) {
            result.put(DataTable.DATA_1_TO_15[i], data[i]);
        }

        return result;
    }

    /**
     * data_id is left out so the table's autoincrement key assigns it on insert. When imported is
     * false the column is not set at all, so it is stored as NULL and the Cursor constructor reads
     * it back as false.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(DataTable.CONTACT_ID,contact_id_foreign_key);
        cv.put(DataTable.MIME_TYPE,mimetype);

        for (int i=0; i<DataTable.DATA_COLUMNS; i++) {
            cv.put(DataTable.DATA_1_TO_15[i], data[i]);
        }

        if (imported)
            cv.put(DataTable.IMPORTED, Boolean.TRUE.toString());
        cv.put(DataTable.BLOB1, blob1);
        cv.put(DataTable.BLOB2, blob2);

        return cv;
    }


    public void setId(long id) {
        data_id = id;
    }



}
