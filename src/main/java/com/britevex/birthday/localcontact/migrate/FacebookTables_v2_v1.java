/*
 * Describes the old friends table (v1) and its successor friends_v2, which adds a profileurl
 * column, and builds the SQL to create, read and drop both. getCreate_v1_Statement and
 * getCreate_v2_Statement produce the table definitions. add_v1 or add_v2 then writes a
 * LocalContact into the matching table. Both add methods share toContentValues_v1, and add_v2 puts
 * the profile URL on top of it, so the shared columns are filled the same way in both tables.
 */
package com.britevex.birthday.localcontact.migrate;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthday.localcontact.db.DB_Utils;

public class FacebookTables_v2_v1 {
    public static final String DB_TABLE_v1 = "friends";
    /**
     * Yields "friends_v2", so the two table names never clash in one database.
     */
    public static final String DB_TABLE_v2 = DB_TABLE_v1 + "_v2";
    public static final String ID = "_id";
    public static final String UID = "uid";
    public static final String DISPLAY_NAME = "displayname";
    public static final String FAMILY_NAME = "familyname";
    public static final String GIVEN_NAME = "givenname";
    public static final String MIDDLE_NAME = "middlename";
    public static final String BIRTHDAY = "birthday";
    public static final String PHOTO_URL = "photourl";
    public static final String PROFILE_URL = "profileurl";

    public static final String SELECT_ALL_v1 = "SELECT * FROM " + FacebookTables_v2_v1.DB_TABLE_v1;
    public static final String SELECT_ALL_v2 = "SELECT * FROM " + FacebookTables_v2_v1.DB_TABLE_v2;

    /**
     * IF EXISTS keeps these drops from failing when the table is absent.
     */
    public static final String DROP_TABLE_v1 = "DROP TABLE IF EXISTS " + FacebookTables_v2_v1.DB_TABLE_v1;
    public static final String DROP_TABLE_v2 = "DROP TABLE IF EXISTS " + FacebookTables_v2_v1.DB_TABLE_v2;

    /**
     * Column names of v1 in table order, without the _id key.
     */
    protected static final String rows_v1="uid, displayname, familyname, givenname, middlename, birthday, photourl";

    /**
     * The same columns as rows_v1 in the same order, followed by profileurl.
     */
    protected static final String rows_v2=
            UID + ", " +
            DISPLAY_NAME + ", " +
            FAMILY_NAME + ", " +
            GIVEN_NAME + ", " +
            MIDDLE_NAME + ", " +
            BIRTHDAY + ", " +
            PHOTO_URL + ", " +
            PROFILE_URL;

    public static String getCreate_v1_Statement() {
        String sqlStatement = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_v1;

        // _id is an autoincrement integer key; every other column is added as text through
        // DB_Utils.addText.
        sqlStatement += " (" + ID + " integer primary key autoincrement, ";
        sqlStatement += DB_Utils.addText(UID,false);
        sqlStatement += DB_Utils.addText(DISPLAY_NAME,false);
        sqlStatement += DB_Utils.addText(FAMILY_NAME,false);
        sqlStatement += DB_Utils.addText(GIVEN_NAME,false);
        sqlStatement += DB_Utils.addText(MIDDLE_NAME,false);
        sqlStatement += DB_Utils.addText(BIRTHDAY,false);
        // Only the final column is passed true.
        sqlStatement += DB_Utils.addText(PHOTO_URL,true);

        return sqlStatement;
    }

    public static String getCreate_v2_Statement() {
        String sqlStatement = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_v2;

        sqlStatement += " (" + ID + " integer primary key autoincrement, ";
        sqlStatement += DB_Utils.addText(UID,false);
        sqlStatement += DB_Utils.addText(DISPLAY_NAME,false);
        sqlStatement += DB_Utils.addText(FAMILY_NAME,false);
        sqlStatement += DB_Utils.addText(GIVEN_NAME,false);
        sqlStatement += DB_Utils.addText(MIDDLE_NAME,false);
        sqlStatement += DB_Utils.addText(BIRTHDAY,false);
        sqlStatement += DB_Utils.addText(PHOTO_URL,false);
        // Here profileurl is last, so it takes true and photourl switches to false.
        sqlStatement += DB_Utils.addText(PROFILE_URL,true);

        return sqlStatement;
    }


    public static boolean add_v1(SQLiteDatabase db, LocalContact friend) {
        boolean added = false;
        if (db == null) return added;
        if (friend == null) return added;

        ContentValues cv = toContentValues_v1(friend);

        // insert returns the new row id, or -1 on failure, so only a positive id counts as added.
        if (db.insert(FacebookTables_v2_v1.DB_TABLE_v1,null, cv)>0) added = true;
        return added;
    }

    public static boolean add_v2(SQLiteDatabase db, LocalContact friend) {
        boolean added = false;
        if (db == null) return added;
        if (friend == null) return added;

        // Starts from the v1 values so both tables get identical data in their shared columns.
        ContentValues cv = toContentValues_v1(friend);
        cv.put(FacebookTables_v2_v1.PROFILE_URL,friend.getFriend().getProfileURL());

        if (db.insert(FacebookTables_v2_v1.DB_TABLE_v2,null, cv)>0) added = true;
        return added;
    }

    private static ContentValues toContentValues_v1(LocalContact friend) {
        ContentValues cv = new ContentValues();

        // UID and birthday come from the wrapped Friend; the name parts come from the LocalContact
        // itself.
        cv.put(FacebookTables_v2_v1.UID,friend.getFriend().getUid());
        cv.put(FacebookTables_v2_v1.DISPLAY_NAME, friend.getDisplayName());
        cv.put(FacebookTables_v2_v1.FAMILY_NAME,friend.getFamilyName());
        cv.put(FacebookTables_v2_v1.GIVEN_NAME, friend.getGivenName());
        cv.put(FacebookTables_v2_v1.MIDDLE_NAME, friend.getMiddleName());
        cv.put(FacebookTables_v2_v1.BIRTHDAY,friend.getFriend().getBirthday());
        // No real photo URL is stored; the column gets text built from the uid, e.g. uid 42 gives
        // "42 - undefined photo url".
        cv.put(FacebookTables_v2_v1.PHOTO_URL,friend.getFriend().getUid() + " - undefined photo url");
        return cv;
    }
}
