package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.britevex.utils.TextUtils;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.storage.MimeType;
import com.britevex.contacts2.storage.local.LocalProfilePictureStorage;

import java.util.HashSet;

public class ProfilePictures {

    public static final String MIME_TYPE = "com.britevex.ProfilePicture";

    /**
     * These columns of the shared datatable hold profile picture fields only in rows whose MIME
     * type is MIME_TYPE.
     */
    public static final String SELECTED = "data1";
    public static final String LAST_MODIFIED = "data2";
    public static final String HEIGHT = "data3";
    public static final String WIDTH = "data4";
    public static final String URL = "data5";
    public static final String SOURCE = "data6";
    public static final String FILENAME = "data7";

    /**
     * Adds a new row for profile picture information to the local database.
     * 
     * @param db is the database
     * @param data is the data to add
     * @return the row id of the new entry
     */
    public static long add(SQLiteDatabase db, ProfilePicture data) {
        // Builds the row from the picture's own fields, then adds the owning contact and the local
        // MIME type that tell this row apart in the shared datatable.
        ContentValues cv = new LocalProfilePictureStorage().toContentValues(data);
        cv.put("contact_id_foreign_key", data.getContactId());
        cv.put(ContactsContract.Data.MIMETYPE, MimeType.toLocal(data.getDataType()));
        // insert returns -1 on failure, and that value is still stored as the picture's row id.
        long rowId = db.insert("datatable", null, cv);
        data.setRowId(rowId);
        return rowId;
    }

    /**
     * Updates the row of the given profile picture in the local database.
     * 
     * @param db is the database
     * @param data is the data to store
     * @return true if a row was updated
     */
    public static boolean update(SQLiteDatabase db, ProfilePicture data) {
        // The row is matched by data_id alone, so the MIME type column is rewritten rather than
        // used as a filter.
        String where = "data_id=" + data.getRowId();
        ContentValues cv = new LocalProfilePictureStorage().toContentValues(data);
        cv.put("contact_id_foreign_key", data.getContactId());
        cv.put(ContactsContract.Data.MIMETYPE, MimeType.toLocal(data.getDataType()));
        // db.update returns the number of changed rows, not a row id, so any count above zero
        // means success.
        long rowId = db.update("datatable", cv, where, null);
        return rowId > 0;
    }

    /**
     * Remove the profile picture.
     * 
     * @param db is the database
     * @param data is the profile picture to remove.
     * @return true if something was removed
     */
    public static boolean remove(SQLiteDatabase db, ProfilePicture data) {
        // Deletes by data_id alone; a row id with no matching row returns false.
        String where = "data_id=" + data.getRowId();
        int affectedRows = db.delete("datatable", where, null);
        return affectedRows != 0;
    }

    /**
     * Gets a list of all file names used for profile pictures.
     * 
     * @param db is the database
     * 
     * @return the file names
     */
    public static HashSet<String> getFileNames(SQLiteDatabase db) {
        HashSet<String> result = new HashSet<String>();
        if (db != null) {
            // Only rows of the profile picture MIME type are read; the type is bound as the query
            // argument.
            String query = "SELECT " + FILENAME
                    + " FROM datatable WHERE " + DB_Utils.isEqual(ContactsContract.Data.MIMETYPE);
            Cursor c = db.rawQuery(query, new String[]{MIME_TYPE});
            if (c != null) {
                while (c.moveToNext()) {
                    String fileName = c.getString(0);
                    // Rows without a file name add null, and the set keeps at most one null entry.
                    result.add(fileName);
                }
                c.close();
            }
        }
        // Returns an empty set when db is null or the query yields no cursor.
        return result;
    }

    /**
     * Returns the query for getting all photos from friends of fixed size.
     * 
     * @param sizeInPixel is the simple size
     * @return the query
     */
    public static String queryFriendsForFixedSize(int sizeInPixel) {
        // Width and height use the same size parameter, so only square pictures match, e.g. 50
        // asks for 50x50.
        String query = "select id, width, height, url, is_silhouette, real_width, real_height from profile_pic where id IN (SELECT uid2 FROM friend WHERE uid1 = me()) and width=${size} and height=${size}";
        return TextUtils.replaceParam("size", Integer.toString(sizeInPixel), query);
    }

    /**
     * Gets the stored profile picture data pointed to by the row id.
     * 
     * @param db is the database
     * @param rowId is the location of the picture
     */
    public static ProfilePicture get(SQLiteDatabase db, long rowId) {
        ProfilePicture data = null;
        if (db != null) {
            // -1 is what insert returns on failure, so it is never looked up.
            if (rowId != -1L) {
                String where = DB_Utils.isEqual(ContactsContract.Data.MIMETYPE);
                where += " AND " + DB_Utils.isEqual("data_id");
                Cursor c = db.query("datatable", null, where, new String[]{MIME_TYPE, Long.toString(rowId)}, null, null  , null  );
                if (c != null) {
                    LocalProfilePictureStorage lpps = new LocalProfilePictureStorage();
                    lpps.initColumnNameIndex(c);
                    // Only the first matching row is read; returns null when db is null, rowId is
                    // -1 or nothing matches.
                    if (c.moveToNext()) {
                        data = (ProfilePicture)lpps.fromCursor(c);
                        c.close();
                    } else {
                        c.close();        
                    }
                }
            }
        }
        return data;
    }

    /**
     * Gets the stored profile picture data pointed to by the row id.
     *
     * @param context is the application context
     * @param rowId is the location of the picture
     */
    public static ProfilePicture get(Context context, long rowId) {
        ProfilePicture data;
        LocalContactDatabase lcd = new LocalContactDatabase();
        try {
            // The database is closed in finally even when opening or reading throws.
            SQLiteDatabase db = lcd.openDB(context);
            data = ProfilePictures.get(db, rowId);
        } finally {
            lcd.close();
        }
        return data;
    }    
}
