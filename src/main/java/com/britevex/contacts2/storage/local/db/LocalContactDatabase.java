/*
 * Opens one process-wide SQLite database and hands the same handle to every caller. On the first
 * open it reads a stored created-version preference. If that equals ACTIVE_VERSION, the file is
 * just opened; otherwise the contact, data and timing tables are created, older data is migrated
 * and both version preferences are saved. The time taken to open can be logged into the timing
 * table. clear drops the tables and resets the preference, so the next open builds them again.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.base.LogEx;
import com.britevex.base.SimpleTimer;
import com.britevex.contacts2.data.local.Timing;
import com.britevex.contacts2.migrate.Migrate_v1_v2_to_v3;
import com.britevex.contacts2.preferences.CaptureTimingPreference;
import com.britevex.contacts2.preferences.DB_Version_Preference;
import com.britevex.contacts2.preferences.DatabaseCreatedPreference;

import java.util.Calendar;

public class LocalContactDatabase {
    public static final String TIMING_OPEN_LOCAL_DB = "OpenLocalContactDatabase";
    public static final String DB_NAME = "com.britevex.facebook";
    ContactTable contacts = new ContactTable();
    DataTable data = new DataTable();
    private static final int ACTIVE_VERSION = 3;

    public final static boolean SINGLETON_MODE = true;
    public SQLiteDatabase openDB(Context c) {
        return openDB_Singleton(c);
    }

    protected SQLiteDatabase myDB = null;
    protected static SQLiteDatabase singletonDB = null;

    /**
     * Returns the cached handle if there is one. Otherwise it opens through a temporary instance
     * with the application context. If opening fails the cache stays null, and the next call tries
     * again.
     */
    private static SQLiteDatabase openDB_Singleton(Context c) {
        if (null == c) {
            return null;
        }
        if (null != singletonDB) {
            return singletonDB;
        }
        Context fixedContext = c.getApplicationContext();
        LocalContactDatabase tmp = new LocalContactDatabase();
        singletonDB = tmp.openDB_InstanceBased(fixedContext);
        return singletonDB;
    }

    private SQLiteDatabase openDB_InstanceBased(Context c) {
        if (myDB != null) {
            myDB.close();
        }
        myDB = null;

        try {
            SimpleTimer sx_open = new SimpleTimer();
            if (ACTIVE_VERSION == DatabaseCreatedPreference.load(c)) {
                // The preference matches the active version, so the tables are taken to exist and
                // are not created again.
                open(c);
            } else {
                openOrCreate(c);
            }

            long openFor = sx_open.durationInMS();
            if (CaptureTimingPreference.load(c)) {
                TimingStatistics.add(myDB, Timing.create(Calendar.getInstance(),TIMING_OPEN_LOCAL_DB,openFor));
            }
        } catch (SQLiteException e) {
            LogEx.e(LocalContactDatabase.class.getName(), e);
            LogEx.e(LocalContactDatabase.class.getName(), "Problems opening or creating the database...");
        }
        return myDB;
    }

    private void open(Context c) {
        myDB = c.openOrCreateDatabase(DB_NAME, 0, null);
    }

    private void openOrCreate(Context c) {
        // Database does not exist yet... create it (may throw an SQLiteException!)
        myDB = c.openOrCreateDatabase(DB_NAME, 0, null);
        contacts.createTable(myDB);
        data.createTable(myDB);
        TimingStatistics.createTable(myDB);
        Migrate_v1_v2_to_v3.checkAndMigrate(myDB, c);
        // The preferences are saved last, so an exception in any earlier step leaves the version
        // unset and the next open runs creation again.
        DB_Version_Preference.save(c, ACTIVE_VERSION);
        DatabaseCreatedPreference.save(c, ACTIVE_VERSION);
    }

    public void close() {
        // The shared database stays open.
    }

    /**
     * Acts only while the shared database is open. Clearing the created preference makes the next
     * open recreate the tables, and dropping the handle makes it open afresh.
     */
    public void clear(Context c) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS friends");
            db.execSQL("DROP TABLE IF EXISTS friends_v2");
            ContactTable.clear(db);
            DataTable.clear(db);
            DatabaseCreatedPreference.clear(c);
            singletonDB.close();
            singletonDB = null;
        }
    }

    public SQLiteDatabase getDatabase() {
        return singletonDB;
    }
}
