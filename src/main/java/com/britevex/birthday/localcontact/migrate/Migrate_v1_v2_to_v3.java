/*
 * Resets locally stored contact data when the database version saved in preferences is lower than
 * the running app's version. checkAndMigrate decides whether to reset and then does the clearing.
 * table_Exists is its helper: it guards each table clear so that a table which is not there is
 * skipped.
 */
package com.britevex.birthday.localcontact.migrate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.DataTable;
import com.britevex.fb.preferences.DB_Version_Preference;
import com.britevex.fb.preferences.SelectedFriendsPreference;
import com.britevex.utils.FileUtils;
import com.britevex.utils.TextUtils;

import java.io.File;

public class Migrate_v1_v2_to_v3 {
	public static void checkAndMigrate(SQLiteDatabase myDB, Context context, int appVersion) {
		int dbVersion = DB_Version_Preference.load(context);
		// Runs only when the stored version is strictly lower: stored 2 with app 3 clears
		// everything, while stored 3 with app 3 does nothing.
		if (dbVersion < appVersion) {
			if (table_Exists(myDB, context, "datatable") == true) DataTable.clear(myDB);
			if (table_Exists(myDB, context, "contacts") == true) ContactTable.clear(myDB);
			
			SelectedFriendsPreference.clear(context);
			// The older photo folder and the application's own photo folder are both removed, each
			// only if it exists.
			File contactPhotoFolderOld = ContactPhoto.getProfileImageFolder();
			if (contactPhotoFolderOld.exists())
				FileUtils.removeFolder(contactPhotoFolderOld);
			
			File contactPhotoFolder = ContactPhoto.getApplicationProfileImageFolder(context);
			if (contactPhotoFolder.exists())
				FileUtils.removeFolder(contactPhotoFolder);
		}
	}
	

	public static boolean table_Exists(SQLiteDatabase myDB, Context context, String tableName) {
		boolean retValue = false;
		// A row comes back only when a table of that name exists, so an absent table yields no row
		// and the method returns false.
		String checkIfTableExists = "SELECT CASE WHEN tbl_name = '${table_name}' THEN 1 ELSE 0 END FROM sqlite_master WHERE tbl_name = '${table_name}' AND type = 'table'";
		checkIfTableExists = TextUtils.replaceParam("table_name", tableName, checkIfTableExists);
		Cursor c = myDB.rawQuery(checkIfTableExists, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					int exists = c.getInt(0);
					retValue = (exists==1) ? true : false;
				}
			} finally {
				c.close();
			}
		}
		return retValue;
	}
}
