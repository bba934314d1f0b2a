/*
 * Owns the SQLiteDatabase handle for the local contact store. openDB closes any earlier handle,
 * opens or creates the database file, ensures the contact and data tables exist, runs the
 * migration check, and then records version 3 in preferences. close releases the handle,
 * getDatabase exposes it, and clear drops and clears tables through that same handle.
 */
package com.britevex.birthday.localcontact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.birthday.localcontact.migrate.Migrate_v1_v2_to_v3;
import com.britevex.fb.preferences.DB_Version_Preference;
import com.britevex.utils.LogEx;

public class LocalContactDatabase {
	
	static final String DB_NAME = "com.britevex.facebook";

    protected SQLiteDatabase myDB = null;
	
	ContactTable contacts = new ContactTable();
	DataTable data = new DataTable();


    private static final int ACTIVE_VERSION = 3;

	public SQLiteDatabase openDB(Context context) {
		// Reopening closes the previous handle first, so any reference a caller still holds to it
		// can no longer be used.
		if (myDB!=null) myDB.close();
		myDB = null;
		try {
			myDB = context.openOrCreateDatabase(DB_NAME, 0, null);
			contacts.createTable(myDB);
			data.createTable(myDB);

            // Runs only after both tables have been created on this handle.
            Migrate_v1_v2_to_v3.checkAndMigrate(myDB, context);

            // Reached only if no SQLiteException was thrown above, so a failed open does not
            // record the version.
            DB_Version_Preference.getInstance().set(ACTIVE_VERSION);
            DB_Version_Preference.getInstance().save(context);

		} catch (SQLiteException e) {
            LogEx.e(LocalContactDatabase.class.getName(), e);
			LogEx.e(LocalContactDatabase.class.getName(), "Problems opening or creating the database...");
		}
		
		// null when opening failed, because myDB was reset before the try block.
		return myDB;
	}

	public void close() {
        if (myDB!=null) {
		    myDB.close();
        }
        myDB = null;
	}
	
	public void clear()  {
		if (myDB!=null) {
            // Does nothing when no database is open; otherwise drops the two friends tables if
            // they exist and then clears the contact and data tables.
            myDB.execSQL("DROP TABLE IF EXISTS friends");
            myDB.execSQL("DROP TABLE IF EXISTS friends_v2");
            ContactTable.clear(myDB);
            DataTable.clear(myDB);
        }
	}

    public SQLiteDatabase getDatabase() {
        return myDB;
    }
}
