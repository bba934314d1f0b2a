/*
 * Stores and reads profile-picture records as rows of the shared datatable. A row's mimetype marks
 * it as a picture, and the generic data1 to data7 columns carry its fields. add, update and remove
 * go through ProfilePicture.toContentValues and the row id kept on the object. add writes the new
 * id back, while update and remove find the row by data_id from that id, so they need an object
 * that was added or loaded first. The lookups filter by MIME_TYPE, so rows of other kinds in the
 * same table are not returned.
 */
package com.britevex.birthday.localcontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.TextUtils;
import com.britevex.birthday.localcontact.data.ProfilePicture;

import java.io.File;
import java.util.HashSet;

public class ProfilePictures {
    /**
     * Value stored in the mimetype column to tell picture rows apart from other rows in datatable.
     */
    public static final String MIME_TYPE = "com.britevex.ProfilePicture";
    public static final String PROFILE_IMAGES_PATH = "BirthdaysApp" + File.separator + "ProfilePictures" + File.separator;
    /**
     * Field names mapped onto the table's generic columns; these meanings hold only for rows with
     * MIME_TYPE.
     */
    public static final String SELECTED = "data1";
    public static final String LAST_MODIFIED = "data2";
    public static final String HEIGHT = "data3";
    public static final String WIDTH = "data4";
    public static final String URL = "data5";
    public static final String SOURCE = "data6";
    public static final String FILENAME = "data7";

    public static long add(SQLiteDatabase database, ProfilePicture data) {
        ContentValues cv = data.toContentValues();
        long rowId = database.insert("datatable", null, cv);
        // SQLiteDatabase.insert returns -1 on failure, and that value is stored on the object as
        // well, so callers should check the returned id.
        data.setRowId(rowId);
        return rowId;
    }

    public static boolean update(SQLiteDatabase database, ProfilePicture data) {
        String where = "data_id=" + data.getRowId();
        ContentValues cv = data.toContentValues();
        return (database.update("datatable", cv, where, null) > 0);
    }

    public static boolean remove(SQLiteDatabase database, ProfilePicture profilePicture) {
        String selection = "data_id=" + profilePicture.getRowId();
        int returnCode = database.delete("datatable", selection, null);
        // True when at least one row with the object's data_id was deleted; an unknown id gives
        // false.
        return (returnCode != 0);
    }

    public static HashSet<String> getFileNames(SQLiteDatabase database) {
        HashSet<String> result = new HashSet<>();
        // A null database gives an empty set rather than null.
        if (database == null) return result;

        String query = "SELECT " + ProfilePictures.FILENAME + " FROM datatable";
        query += " WHERE " + DB_Utils.isEqual("mimetype");

        // The single bound argument fills the mimetype placeholder, so only picture rows are read.
        Cursor cursor = database.rawQuery(query, new String[]{ProfilePictures.MIME_TYPE});
        if (cursor != null) {
            while(cursor.moveToNext()) {
                String fileName = cursor.getString(0);
                // Being a set, pictures that share a file name collapse to one entry, and a null
                // column value is kept as a null entry.
                result.add(fileName);
            }
            cursor.close();
        }
        return result;
    }

    public static String queryFriendsForFixedSize(int size) {
        String query = "select id, width, height, url, is_silhouette, real_width, real_height from profile_pic where id IN (SELECT uid2 FROM friend WHERE uid1 = me()) and width=${size} and height=${size}";
        // The size goes in as decimal text and fills both the width and the height placeholder in
        // the template.
        query = TextUtils.replaceParam("size", Integer.toString(size), query);
        return query;
    }

    public void clear(SQLiteDatabase db) {
    }

    public static ProfilePicture get(SQLiteDatabase database, long id) {
        ProfilePicture data = null;

        if (database == null) return data;
        // -1 is treated as no id and gives null without running a query.
        if (id == -1) return data;

        String selection = DB_Utils.isEqual("mimetype");
        selection += " AND " + DB_Utils.isEqual("data_id");

        Cursor cursor = database.query("datatable",null,selection,new String[]{MIME_TYPE,Long.toString(id)},null,null, null);
        if (cursor != null) {
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                data = new ProfilePicture(cursor);
            }
            cursor.close();
        }
        return data;
    }

    public static ProfilePicture getForContact(SQLiteDatabase database, long id) {
        ProfilePicture data = null;
        if (database == null) return data;
        if (id == -1) return data;

        String selection = DB_Utils.isEqual("mimetype");
        // Filters by owning contact instead of row id; if a contact has several picture rows, only
        // the first one the cursor returns is used.
        selection += " AND " + DB_Utils.isEqual("contact_id_foreign_key");

        Cursor cursor = database.query("datatable",null,selection,new String[]{MIME_TYPE,Long.toString(id)},null,null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                data = new ProfilePicture(cursor);
            }
            cursor.close();
        }
        return data;
    }
}
