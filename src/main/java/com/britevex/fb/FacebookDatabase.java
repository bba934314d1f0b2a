/*
 * Keeps a local SQLite copy of Facebook friends (UID, names, birthday, photo and profile URLs) in
 * the friends_v2 table of a private database. openDB creates that table, copies rows over from the
 * older friends table when the stored schema version is below 2, and then records version 2. add,
 * getFriend and clear work only while the handle is open. The read helpers close the handle before
 * returning, so each lookup is its own open–query–close cycle.
 */
package com.britevex.fb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.fb.preferences.DB_Version_Preference;
import com.britevex.utils.LogEx;
import com.britevex.utils.TextUtils;

import java.util.ArrayList;

public class FacebookDatabase
{

    /**
     * The v2 table is the only one created; the v1 table is read only during migration.
     */
    static final String DB_TABLE_v1 = "friends";
    static final String DB_TABLE_v2 = "friends_v2";
    static final String DB_NAME = "com.britevex.facebook";

    public static final String ID = "_id";
    public static final String UID = "uid";
    public static final String DISPLAY_NAME = "displayname";
    public static final String FAMILY_NAME = "familyname";
    public static final String GIVEN_NAME = "givenname";
    public static final String MIDDLE_NAME = "middlename";
    public static final String BIRTHDAY = "birthday";
    public static final String PHOTO_URL = "photourl";
    public static final String PROFILE_URL = "profileurl";

    /**
     * Column lists for each schema version; v2 adds the profile URL.
     */
    protected static final String rows_v1 = UID+", "+DISPLAY_NAME+", "+FAMILY_NAME+", "+GIVEN_NAME+", "+MIDDLE_NAME+", "+BIRTHDAY+", "+PHOTO_URL;
    protected static final String rows_v2 = UID+", "+DISPLAY_NAME+", "+FAMILY_NAME+", "+GIVEN_NAME+", "+
            MIDDLE_NAME+", "+BIRTHDAY+", "+PHOTO_URL+", "+PROFILE_URL;

    /**
     * Null while closed; add, getFriend, clear and the name lookup check it before touching the
     * database.
     */
    protected SQLiteDatabase myDB = null;

    public void openDB(Context context)
    {
        // Closing any earlier handle first keeps repeated opens from holding several connections.
        if ( myDB != null ) myDB.close();
        myDB = null;

        try {
            myDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            // IF NOT EXISTS makes this harmless on every open, and the last addText call closes
            // the column list.
            String sqlStatement = "CREATE TABLE IF NOT EXISTS "+DB_TABLE_v2;
            sqlStatement +=" (";
            sqlStatement +=ID+" integer primary key autoincrement, ";
            sqlStatement +=addText(UID,false);
            sqlStatement +=addText(DISPLAY_NAME,false);
            sqlStatement +=addText(FAMILY_NAME,false);
            sqlStatement +=addText(GIVEN_NAME,false);
            sqlStatement +=addText(MIDDLE_NAME,false);
            sqlStatement +=addText(BIRTHDAY,false);
            sqlStatement +=addText(PHOTO_URL,false);
            sqlStatement +=addText(PROFILE_URL,true);
            myDB.execSQL(sqlStatement);
            DB_Version_Preference.getInstance().load(context);
            int activeVersion = DB_Version_Preference.getInstance().getVersion();
            // Migration is attempted only when the version from DB_Version_Preference is below 2
            // and the v1 table is present, so a fresh install just records version 2.
            if ( activeVersion < 2 )
                if (table_v1_Exists(myDB,context))
                    migrate_v1_To_v2();

            // Version 2 is recorded whether or not any rows were copied, so later opens skip the
            // v1 check.
            DB_Version_Preference.getInstance().set(2);
            DB_Version_Preference.getInstance().save(context);

        }
        catch (SQLiteException e)
        {
            // Errors are logged, not rethrown; if opening itself failed, myDB stays null and the
            // other methods treat the database as closed.
            LogEx.e(FacebookDatabase.class.getName(),e);
            LogEx.e(FacebookDatabase.class.getName(),"Problems opening or creating the database...");
        }

    }

    private boolean table_v1_Exists(SQLiteDatabase myDB, Context context) {
        boolean exists = false;

        // Returns a row holding 1 when sqlite_master lists a table with the v1 name; when there is
        // no such table no row comes back and exists stays false.
        String checkIfTableExists = "SELECT CASE WHEN tbl_name = '${table_name}' THEN 1 ELSE 0 END FROM sqlite_master WHERE tbl_name = '${table_name}' AND type = 'table'";
        checkIfTableExists = TextUtils.replaceParam("table_name",DB_TABLE_v1 ,checkIfTableExists);

        Cursor c = myDB.rawQuery(checkIfTableExists, null);
        if ( c != null )
        {
            try
            {
                exists = false;
                if ( c.moveToFirst() )
                {
                    int result = c.getInt(0);
                    if ( result == 1 )
                        exists=true;
                    else
                        exists = false;
                }
            }
            finally
            {
                c.close();
            }
        }
        return exists;
    }

    public void close()
    {
        if ( myDB != null ) myDB.close();
        myDB = null;
    }


    /**
     * Needs openDB first, and returns -1 without writing when there is no handle. insertOrThrow
     * throws on a failed insert instead of returning -1. Nothing in the schema makes uid unique,
     * so adding the same friend twice stores two rows.
     */
    public long add(String uid,String displayName,String familyName,String givenName,String middleName,String birthday,String photoURL,String profileURL) {
        long rowId=-1;
        if ( myDB == null ) return rowId;

        ContentValues values = new ContentValues();

        values.put(UID, uid);
        values.put(DISPLAY_NAME,displayName);
        values.put(FAMILY_NAME,familyName);
        values.put(GIVEN_NAME,givenName);
        values.put(MIDDLE_NAME,middleName);
        values.put(BIRTHDAY,birthday);
        values.put(PHOTO_URL,photoURL);
        values.put(PROFILE_URL,profileURL);
        rowId = myDB.insertOrThrow(DB_TABLE_v2, null, values);

        return rowId;
    }

    /**
     * Returns null when closed; the caller owns the cursor and must close it.
     */
    public Cursor getFriend(String uid) {
        Cursor cursor = null;
        if ( myDB != null )
        {
            String query = "SELECT "+ID+", "+UID+", "+DISPLAY_NAME+", "+FAMILY_NAME+", "+GIVEN_NAME+", "+MIDDLE_NAME+", "+BIRTHDAY+", "+PHOTO_URL+", "+PROFILE_URL+" FROM "+DB_TABLE_v2;

            // A null uid drops the WHERE clause and selects every row, which is what getFriends
            // relies on; any other UID is quoted by sqlEscapeString before being spliced in.
            if ( uid != null)
            {
                query+=" WHERE "+UID+"="+ DatabaseUtils.sqlEscapeString(uid)+";";
            }
            else
            {
                query+=";";
            }
            cursor = myDB.rawQuery(query, null);
        }
        return cursor;
    }

    public Cursor getFriends() {
        return getFriend(null);
    }

    /**
     * For example, addText("uid", false) gives " uid TEXT, " and addText("profileurl", true) gives
     * " profileurl TEXT);".
     */
    protected String addText(String columnName, boolean lastOne)
    {
        String result = " "+columnName+" TEXT";
        if ( lastOne )
            result+=");";
        else
            result+=", ";
        return result;
    }

    public void clear()
    {
        if ( myDB != null )
            myDB.delete(DB_TABLE_v2, null, null);
    }

    /**
     * Opens the database itself and closes it on every path, so a handle the caller opened earlier
     * is gone afterwards. A null uid reads every friend. An OutOfMemoryError is logged, and the
     * friends read up to that point are returned.
     */
    public ArrayList<FacebookFriend> readFriends(String friendUid, Context context) {
        openDB(context);
        ArrayList<FacebookFriend> friends = new ArrayList<FacebookFriend>();
        Cursor c = getFriend(friendUid);
        if ( c == null ) { close(); return friends; }
        int count = c.getCount();
        try {
            // Sizing the list to the row count avoids regrowing it inside the loop.
            friends.ensureCapacity(count);
            int uidIndex = c.getColumnIndex(UID);
            int displayNameIndex = c.getColumnIndex(DISPLAY_NAME);
            int familyNameIndex=c.getColumnIndex(FAMILY_NAME);
            int givenNameIndex=c.getColumnIndex(GIVEN_NAME);
            int middleNameIndex=c.getColumnIndex(MIDDLE_NAME);
            int birthdayIndex=c.getColumnIndex(BIRTHDAY);
            int photoURLIndex=c.getColumnIndex(PHOTO_URL);
            int profileURLIndex=c.getColumnIndex(PROFILE_URL);


            while ( c.moveToNext() )
            {
                String uid = c.getString(uidIndex);
                String displayName = c.getString(displayNameIndex);
                String familyName = c.getString(familyNameIndex);
                String givenName = c.getString(givenNameIndex);
                String middleName = c.getString(middleNameIndex);
                String birthday = c.getString(birthdayIndex);
                String photoURL=c.getString(photoURLIndex);
                String profileURL=c.getString(profileURLIndex);

                FacebookFriend f = new FacebookFriend(uid,displayName,familyName,givenName,middleName,birthday,photoURL,profileURL);
                friends.add(f);
            }

        }
        catch ( OutOfMemoryError e)
        {
            LogEx.e("Facebook Database", e);
        }
        finally
        {
            c.close();
            close();
        }

        return friends;
    }

    /**
     * Returns null when nothing matches; when several rows share the UID, only the first is used.
     */
    public FacebookFriend readFriend(String uid, Context context) {
        ArrayList<FacebookFriend> friends = readFriends(uid,context);
        return friends.size()==0?null:friends.get(0);
    }


    /**
     * A null friend yields -1, the same as a closed database.
     */
    public long add(FacebookFriend f) {
        return (f==null)?-1:add(f.getUid(),f.getDisplayName(),f.getFamilyName(),f.getGivenName(),f.getMiddleName(),f.getBirthday_original(),f.getPhotoURL(),f.getProfileURL());
    }


    /**
     * Copies every v1 row into friends_v2 with an empty profile URL and then deletes the v1 rows,
     * keeping the table. It uses myDB without a check, so it must run while the database is open.
     * Because the v1 table still exists afterwards, the stored version is what prevents a second
     * migration.
     */
    protected void migrate_v1_To_v2() {

        String query = "SELECT "+ID+", "+UID+", "+DISPLAY_NAME+", "+FAMILY_NAME+", "+GIVEN_NAME+", "+MIDDLE_NAME+", "+BIRTHDAY+", "+PHOTO_URL+" FROM "+DB_TABLE_v1+";";

        Cursor c = myDB.rawQuery(query, null);
        if ( c != null ) {

            try
            {
                int uidIndex = c.getColumnIndex(UID);
                int displayNameIndex = c.getColumnIndex(DISPLAY_NAME);
                int familyNameIndex=c.getColumnIndex(FAMILY_NAME);
                int givenNameIndex=c.getColumnIndex(GIVEN_NAME);
                int middleNameIndex=c.getColumnIndex(MIDDLE_NAME);
                int birthdayIndex=c.getColumnIndex(BIRTHDAY);
                int photoURLIndex=c.getColumnIndex(PHOTO_URL);

                while ( c.moveToNext() ) {

                    String uid = c.getString(uidIndex);
                    String displayName = c.getString(displayNameIndex);
                    String familyName = c.getString(familyNameIndex);
                    String givenName = c.getString(givenNameIndex);
                    String middleName = c.getString(middleNameIndex);
                    String birthday = c.getString(birthdayIndex);
                    String photoURL = c.getString(photoURLIndex);
                    String profileURL = "";

                    add(uid,displayName,familyName,givenName,middleName,birthday,photoURL,profileURL);

                }

            }
            finally {
                c.close();
            }

            // Reached only if the copy loop finishes; an exception from add leaves the v1 rows in
            // place.
            query =  "delete from "+DB_TABLE_v1+";";
            myDB.execSQL(query);
        }

    }

    /**
     * Uses a fresh instance that opens and closes the database itself; returns null when no friend
     * has this UID.
     */
    public static FacebookFriend getSingleFriend(String facebookUid, Context context) {
        FacebookDatabase fb = new FacebookDatabase();
        FacebookFriend friend = fb.readFriend(facebookUid,context);

        // closing is done by readFriends

        return friend;

    }

    /**
     * The explicit open is required because the name lookup below only checks for a handle and
     * does not open one.
     */
    public static FacebookFriend getSingleFriendForContact(String givenName, String familyName, Context context) {
        FacebookDatabase fb = new FacebookDatabase();
        fb.openDB(context);
        FacebookFriend friend = fb.readFriend(givenName,familyName,context);

        // closing is done by readFriend

        return friend;
    }

    /**
     * Closes the handle on every path after the open check. Both names must be non-null, and an
     * empty name returns null without querying.
     */
    private FacebookFriend readFriend(String givenName, String familyName, Context context) {
        FacebookFriend friend = null;

        if ( myDB == null ) return friend;
        if ( givenName.equals("")) { close(); return friend; }
        if ( familyName.equals("")) { close(); return friend; }

        String query = "SELECT "+ID+", "+UID+", "+DISPLAY_NAME+", "+FAMILY_NAME+", "+GIVEN_NAME+", "+MIDDLE_NAME+", "+BIRTHDAY+", "+PHOTO_URL+", "+PROFILE_URL+" FROM "+DB_TABLE_v2;

        // Both names must match the stored values exactly.
        query+=" WHERE "+FAMILY_NAME+"="+ DatabaseUtils.sqlEscapeString(familyName)+" AND ";
        query+=GIVEN_NAME+"="+ DatabaseUtils.sqlEscapeString(givenName)+";";
        Cursor c = myDB.rawQuery(query, null);

        if ( c == null ) { close(); return friend; }

        ArrayList<FacebookFriend> friends = new ArrayList<FacebookFriend>();
        int count = c.getCount();
        friends.ensureCapacity(count);

        int uidIndex = c.getColumnIndex(UID);
        int displayNameIndex = c.getColumnIndex(DISPLAY_NAME);
        int familyNameIndex=c.getColumnIndex(FAMILY_NAME);
        int givenNameIndex=c.getColumnIndex(GIVEN_NAME);
        int middleNameIndex=c.getColumnIndex(MIDDLE_NAME);
        int birthdayIndex=c.getColumnIndex(BIRTHDAY);
        int photoURLIndex=c.getColumnIndex(PHOTO_URL);
        int profileURLIndex=c.getColumnIndex(PROFILE_URL);

        while ( c.moveToNext() )
        {
            String uid = c.getString(uidIndex);
            String displayName = c.getString(displayNameIndex);
            String theFamilyName = c.getString(familyNameIndex);
            String theGivenName = c.getString(givenNameIndex);
            String middleName = c.getString(middleNameIndex);
            String birthday = c.getString(birthdayIndex);
            String photoURL=c.getString(photoURLIndex);
            String profileURL=c.getString(profileURLIndex);

            FacebookFriend f = new FacebookFriend(uid,displayName,theFamilyName,theGivenName,middleName,birthday,photoURL,profileURL);
            friends.add(f);
        }

        c.close();
        close();

        // only an unambiguous match is returned
        friend=(friends.isEmpty())?null:(friends.size()==1)?friends.get(0):null;

        return friend;
    }
}
