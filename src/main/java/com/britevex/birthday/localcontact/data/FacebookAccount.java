/*
 * Holds one linked account (uid, name, picture URL and picture name) as a row in the shared data
 * table under its own mime type. The Cursor constructor and toContentValues use the same column
 * mapping: data1 uid, data2 name, data3 picture URL and data4 picture name, with the row id read
 * from data_id. fromJSON builds an instance from a service response. add, create and removeData
 * are empty, so this type neither inserts itself, attaches itself to a LocalContact, nor clears
 * anything on removal.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.db.IsMimeType;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAccount implements IsMimeType,LocalDatabaseAware {
    String name;
    String profilePictureName;
    String profilePictureUrl;
    long rowId;
    String uid;
    
    public FacebookAccount() {
        // Nothing to do here.
    }

    /**
     * Throws if data_id or any of data1 to data4 is missing from the cursor.
     */
    public FacebookAccount(Cursor c) {
        int row_id=c.getColumnIndexOrThrow("data_id");
        
        int name_column=c.getColumnIndexOrThrow("data2");
        int profilePictureName_column=c.getColumnIndexOrThrow("data4");
        int profilePictureUrl_column=c.getColumnIndexOrThrow("data3");
        int uid_column=c.getColumnIndexOrThrow("data1");
        
        name=c.getString(name_column);
        profilePictureName=c.getString(profilePictureName_column);
        profilePictureUrl=c.getString(profilePictureUrl_column);
        rowId=c.getLong(row_id);
        uid=c.getString(uid_column);
    }

    /**
     * The picture name starts as an empty string, and rowId keeps its default of 0 until setRowId
     * is called.
     */
    public FacebookAccount(String uid, String name, String pictureUrl) {
        this.name=name;
        this.uid=uid;
        this.profilePictureUrl=pictureUrl;
        this.profilePictureName = "";
    }
    
    public long getRowId() {
        return rowId;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getProfilePictureName() {
        return profilePictureName;
    }

    
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setName(String name) {
        this.name=name;
    }


    public void setUid(String uid) {
        this.uid=uid;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl=profilePictureUrl;
    }

    public void setProfilePictureName(String profilePictureName) {
        this.profilePictureName=profilePictureName;
    }

    /**
     * Returns null instead of throwing when reading uid, name or pic raises JSONException, for
     * example when a key is missing, so callers must check the result.
     */
    public static FacebookAccount fromJSON(JSONObject fromFacebook) {
        FacebookAccount result=null;
        try {
            String uid=fromFacebook.getString("uid");
            String name=fromFacebook.getString("name");
            String pictureUrl=fromFacebook.getString("pic");
            result=new FacebookAccount(uid, name, pictureUrl);
        } catch (JSONException e) {

        }
        return result;
    }

    @Override
    public String getMimeType() {
        return "com.britevex.friend.FacebookAccount";
    }

    /**
     * Only the mime type and the four data columns are written; no row id or contact foreign key
     * is included.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv=new ContentValues();
        cv.put("mimetype", "com.britevex.friend.FacebookAccount");
        cv.put("data2", name);
        cv.put("data4", profilePictureName);
        cv.put("data3", profilePictureUrl);
        cv.put("data1", uid);
        return cv;
    }

    @Override
    public void add(SQLiteDatabase db, long id) {
        // Nothing to do here
    }

    @Override
    public void create(Cursor c, LocalContact theFriend) {
        // Nothing to do here
    }

    @Override
    public void removeData(Context context) {
        // Nothing to do here
    }
}
