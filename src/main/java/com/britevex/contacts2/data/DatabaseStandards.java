/*
 * Shared constants and helpers for contact storage: the invalid id and invalid column index
 * markers, the CSV table file names, and export paths built under a BirthdaysApp folder in the
 * app's external files directory. add and dropTable wrap SQLiteDatabase calls, and add reports
 * every failure as INVALID_ID.
 */
package com.britevex.contacts2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;

import java.io.File;

public class DatabaseStandards {

	public final static int INVALID_COLUMN_INDEX = -1;
	
	public final static long INVALID_ID = -1; // general purpose invalid id
	
	public final static String ID = "_id";

	public final static String EXPORT_FOLDER;
	public final static String PROFILE_IMAGES_PATH;
	
	public final static String NULL_ENCODING = "null";
	
	public static final String TABLE_NAME_ANDROID_CONTACTS = "AndroidContacts.csv";
	public static final String TABLE_NAME_ANDROID_CONTACT_DATA = "AndroidContactData.csv";
	public static final String TABLE_NAME_LOCAL_CONTACTS = "LocalContacts.csv";
	public static final String TABLE_NAME_LOCAL_CONTACT_DATA = "LocalContactData.csv";
	public static final String TABLE_NAME_ANDROID_EXCEPTIONS = "AndroidExceptions.csv";

	public static final String BIRTHDAY_APP_FOLDER = "BirthdaysApp" + File.separator;
	public static final String EXPORT_ZIP_FILE = BIRTHDAY_APP_FOLDER + "BirthdayBackup.zip";
	
	public static final String EXTRA_EXPORT_ZIP_FILE = "DatabaseStandards.ExportZipFile";
	
	static {
		// These paths rely on BIRTHDAY_APP_FOLDER being set first, since static initializers run
		// in textual order. With a '/' separator this one becomes "BirthdaysApp/ProfilePictures/".
		PROFILE_IMAGES_PATH = BIRTHDAY_APP_FOLDER + "ProfilePictures" + File.separator;
		EXPORT_FOLDER = BIRTHDAY_APP_FOLDER + "Export" + File.separator;
	}

	public static File getExportFolder(Context context) {
		// If getExternalFilesDir returns null, as Android does when external storage is
		// unavailable, the File constructor treats the child as a plain relative path.
		File tempFolderFile = new File(context.getExternalFilesDir(null), DatabaseStandards.EXPORT_FOLDER);
		return tempFolderFile;
	}
	
	public static File getExportZipFile(Context context) {
		File exportZipFile = new File(context.getExternalFilesDir(null), DatabaseStandards.EXPORT_ZIP_FILE);
		return exportZipFile;
	}

	public static boolean isInvalid(long id) {
		return id == INVALID_ID;
	}

	public static void dropTable(SQLiteDatabase db, String tableName) {
		if (db != null) {
			String statement = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(statement);
		}
	}
	
	/**
	 * Returns the new row id, or INVALID_ID when db, table or cv is null or the insert throws
	 * SQLException. The exception is logged rather than passed on.
	 */
	public static long add(SQLiteDatabase db, String table, ContentValues cv) {
		long rowId = DatabaseStandards.INVALID_ID;
		
		if (db != null)
			if (table != null)
				if (cv != null)
					try {
						rowId = db.insertOrThrow(table, null, cv);
					} catch (SQLException e) {
						LogEx.e(DatabaseStandards.class, e);
					}

		return rowId;
	}
}
