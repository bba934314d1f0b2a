/*
 * Holds one Facebook friend account: its uid, name, picture URL and picture file name. It maps the
 * account to and from generic data-table rows, where columns data1 to data4 carry those values
 * under this class's mimetype. Instances come from a database Cursor, from a JSON object with uid,
 * name and pic keys, or from plain values. toContentValues writes the same four columns the Cursor
 * constructor reads, so a row written and read back keeps every value except the row id.
 */
package com.britevex.contacts2.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAccount {
	long rowId;
	String uid;
	String name;
	String profilePictureUrl;
	String profilePictureName;

	public FacebookAccount() {
	}

	/**
	 * Reads data_id as the row id, data1 as the uid, data2 as the name, data3 as the picture URL
	 * and data4 as the picture name. getColumnIndexOrThrow throws IllegalArgumentException if any
	 * of these columns is absent from the cursor.
	 */
	public FacebookAccount(Cursor c) {
		int _idColumn = c.getColumnIndexOrThrow("data_id");
		int name2 = c.getColumnIndexOrThrow("data2");
		int name4 = c.getColumnIndexOrThrow("data4");
		int name3 = c.getColumnIndexOrThrow("data3");
		int name1 = c.getColumnIndexOrThrow("data1");

		name = c.getString(name2);
		profilePictureName = c.getString(name4);
		profilePictureUrl = c.getString(name3);
		rowId = c.getLong(_idColumn);
		uid = c.getString(name1);
	}

	/**
	 * The picture file name starts empty, so toContentValues stores an empty string rather than
	 * null for data4.
	 */
	public FacebookAccount(String uid, String name, String pictureURL) {
		this.name = name;
		this.uid = uid;
		profilePictureUrl = pictureURL;
		profilePictureName = "";
	}

	public String getMimeType() {
		return "com.britevex.friend.FacebookAccount";
	}

	/**
	 * Returns null instead of throwing when any of the uid, name or pic keys is missing, because
	 * getString throws JSONException and the catch leaves account unset.
	 */
	public static FacebookAccount fromJSON(JSONObject fromFB) {
		FacebookAccount account = null;
		try {
			String uid = fromFB.getString("uid");
			String name = fromFB.getString("name");
			String picUrl = fromFB.getString("pic");

			account = new FacebookAccount(uid, name, picUrl);
		}
		catch (JSONException e) {
		}
		return account;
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
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setProfilePictureUrl(String profilePictureUrl) {
		this.profilePictureUrl = profilePictureUrl;
	}

	public void setProfilePictureName(String profilePictureName) {
		this.profilePictureName = profilePictureName;
	}

	/**
	 * rowId is not included, so the row key comes from the table rather than from this object.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
            cv.put("mimetype", getMimeType());
            cv.put("data2", name);
            cv.put("data4", profilePictureName);
            cv.put("data3", profilePictureUrl);
            cv.put("data1", uid);
		return cv;
	}

	public void add(SQLiteDatabase db, long contactId) {
	}

	public void removeData(Context context) {
	}
}
