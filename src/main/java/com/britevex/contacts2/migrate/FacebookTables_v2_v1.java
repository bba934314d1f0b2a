/*
 * Defines two generations of a local friends table, friends and friends_v2, with their column
 * names and their CREATE, SELECT and DROP statements. It also inserts LocalContact_Obsolete
 * records into either table. The v2 layout is the v1 layout plus a profileurl column, and add_v2
 * reuses the v1 value mapping before adding that column. Migrate_v1_v2_to_v3 reads these constants
 * when it copies old rows into the current tables.
 */
package com.britevex.contacts2.migrate;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.britevex.contacts2.LocalContact_Obsolete;
import com.britevex.contacts2.storage.local.db.DB_Utils;

public class FacebookTables_v2_v1
{
	public static final String DB_TABLE_v1 = "friends";
	public static final String SELECT_ALL_v1 = "SELECT * FROM " + DB_TABLE_v1;
	public static final String DROP_TABLE_v1 = "DROP TABLE IF EXISTS " + DB_TABLE_v1;

	public static final String DB_TABLE_v2 = "friends_v2";
	public static final String SELECT_ALL_v2 = "SELECT * FROM " + DB_TABLE_v2;
	public static final String DROP_TABLE_v2 = "DROP TABLE IF EXISTS " + DB_TABLE_v2;

	
	/**
	 * Row id column taken from the platform's BaseColumns. Both create statements declare it
	 * integer primary key autoincrement.
	 */
	public static final String ID = BaseColumns._ID;
	
	public static final String UID = "uid";
	public static final String DISPLAY_NAME = "displayname";
	public static final String FAMILY_NAME = "familyname";
	public static final String GIVEN_NAME = "givenname";
	public static final String MIDDLE_NAME = "middlename";
	public static final String BIRTHDAY = "birthday";
	public static final String PHOTO_URL = "photourl";
	public static final String PROFILE_URL = "profileurl";

    /**
     * Column lists in table order, without the id. rows_v2 differs from rows_v1 only by the
     * trailing profile URL.
     */
    protected static final String rows_v1 = UID + ", " + DISPLAY_NAME + ", " + FAMILY_NAME + ", " + GIVEN_NAME + ", " + MIDDLE_NAME + ", " + BIRTHDAY + ", " + PHOTO_URL;
    protected static final String rows_v2 = UID + ", " + DISPLAY_NAME + ", " + FAMILY_NAME + ", " + GIVEN_NAME + ", " + MIDDLE_NAME + ", " + BIRTHDAY + ", " + PHOTO_URL + ", " + PROFILE_URL;

    /**
     * Builds the v1 CREATE TABLE IF NOT EXISTS statement. The id column comes first, then seven
     * text columns, each appended by DB_Utils.addText.
     */
    public static String getCreate_v1_Statement()
    {
        String dbCreate = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_v1;

        // The trailing comma and space leave the rest of the column list to DB_Utils.addText.
        dbCreate = dbCreate + " (" + ID +  " integer primary key autoincrement, ";

        dbCreate = dbCreate + DB_Utils.addText(UID, false);
        dbCreate = dbCreate + DB_Utils.addText(DISPLAY_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(FAMILY_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(GIVEN_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(MIDDLE_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(BIRTHDAY, false);
        // In each statement the boolean is true only for the final column: PHOTO_URL here,
        // PROFILE_URL in v2.
        dbCreate = dbCreate + DB_Utils.addText(PHOTO_URL, true);

        return dbCreate;
    }

    public static String getCreate_v2_Statement()
    {
        String dbCreate = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_v2;

        dbCreate = dbCreate + " (" + ID +  " integer primary key autoincrement, ";

        dbCreate = dbCreate + DB_Utils.addText(UID, false);
        dbCreate = dbCreate + DB_Utils.addText(DISPLAY_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(FAMILY_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(GIVEN_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(MIDDLE_NAME, false);
        dbCreate = dbCreate + DB_Utils.addText(BIRTHDAY, false);
        // In v2 PHOTO_URL is no longer the final column, so its flag is false here.
        dbCreate = dbCreate + DB_Utils.addText(PHOTO_URL, false);
        dbCreate = dbCreate + DB_Utils.addText(PROFILE_URL, true);

        return dbCreate;
    }

    /**
     * Inserts one friend into friends. It returns false if either argument is null or if insert
     * returns a row id of 0 or less; SQLiteDatabase.insert returns -1 on error.
     */
    public static boolean add_v1(SQLiteDatabase db, LocalContact_Obsolete friend)
    {
        boolean result = false;
        if ( (db!=null) && (friend!=null) )
        {
            ContentValues args = toContentValues_v1(friend);
            long local_id = db.insert(DB_TABLE_v1, null, args);
            if (local_id>0)
                result = true;
        }
        return result;
    }
    public static boolean add_v2(SQLiteDatabase db, LocalContact_Obsolete friend)
    {
        boolean result = false;
        if ( (db!=null) && (friend!=null) )
        {
            // Starting from the v1 values gives both tables identical data apart from PROFILE_URL.
            ContentValues args = toContentValues_v1(friend);
            args.put(FacebookTables_v2_v1.PROFILE_URL, friend.getFriend().getProfileURL());
            long local_id = db.insert(DB_TABLE_v2, null, args);
            if (local_id>0)
                result = true;
        }
        return result;
    }

    /**
     * Maps a friend to v1 column values. UID and birthday come from the nested friend object, and
     * the names come from the outer contact. The caller must pass a non-null friend, because
     * getFriend is called without a check.
     */
    private static ContentValues toContentValues_v1(LocalContact_Obsolete friend)
    {
        ContentValues args = new ContentValues();

        args.put(FacebookTables_v2_v1.UID, friend.getFriend().getUid());
        args.put(FacebookTables_v2_v1.DISPLAY_NAME, friend.getDisplayName());
        args.put(FacebookTables_v2_v1.FAMILY_NAME, friend.getFamilyName());
        args.put(FacebookTables_v2_v1.GIVEN_NAME, friend.getGivenName());
        args.put(FacebookTables_v2_v1.MIDDLE_NAME, friend.getMiddleName());
        args.put(FacebookTables_v2_v1.BIRTHDAY, friend.getFriend().getBirthday());
        // The value is derived from the UID; for example, uid 42 is stored as "42 - undefined
        // photo url".
        args.put(FacebookTables_v2_v1.PHOTO_URL, friend.getFriend().getUid()+" - undefined photo url"); // placeholder instead of a real photo url

        return args;
    }


}
