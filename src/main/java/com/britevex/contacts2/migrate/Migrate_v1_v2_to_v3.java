/*
 * Upgrades stored friend data to the layout used from database version 3. checkAndMigrate checks
 * the saved version, finds which old table exists and runs the matching migrate method. That
 * method reads each row, builds a LocalContact_Obsolete, stores it with ContactTable.add, moves
 * the friend's photo file to a random name recorded through ProfilePictures.add, and finally drops
 * the old table. The selected-friends preference is read during the copy to set each friend's
 * selected flag, and it is cleared afterwards.
 */
package com.britevex.contacts2.migrate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.britevex.utils.TextUtils;
import com.britevex.contacts2.LocalContact_Obsolete;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.data.local.LocalContactData;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.data.local.ProfilePicture.ProfilePictureSource;
import com.britevex.contacts2.preferences.DB_Version_Preference;
import com.britevex.contacts2.preferences.SelectedFriendsPreference;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.ProfilePictures;
import com.britevex.utils.FileUtils;
import com.britevex.utils.RandomName;
import com.britevex.utils.SetUtils;

import java.io.File;
import java.util.HashSet;

public class Migrate_v1_v2_to_v3
{
    public static void checkAndMigrate(SQLiteDatabase myDB, Context context)
    {
        // This method does not save a new version. If the stored version stays below 3, a later
        // call finds the old table already dropped, copies nothing and still clears the selection
        // preference.
        if (DB_Version_Preference.load(context)<3)
        {
            // ensure that the data has the current format:
            if (table_Exists(myDB,context,FacebookTables_v2_v1.DB_TABLE_v1))
            {
                // friends is checked first. If both tables exist, only friends is migrated and
                // friends_v2 is left in place.
                migrate_v1_To_v3(myDB, context);
            }
            else
            if (table_Exists(myDB,context,FacebookTables_v2_v1.DB_TABLE_v2))
            {
                migrate_v2_To_v3(myDB, context);
            }
            
            // The preference is cleared only after the copy because the migrate methods read it
            // for each friend's selected flag. Clearing it first would leave every migrated friend
            // unselected.
            SelectedFriendsPreference.clear(context);
        }
    }

    protected static void migrate_v2_To_v3(SQLiteDatabase myDB, Context context)
    {
        String sql = "SELECT " + BaseColumns._ID + ", " + FacebookTables_v2_v1.UID + ", " + FacebookTables_v2_v1.DISPLAY_NAME + ", " + FacebookTables_v2_v1.FAMILY_NAME + ", " + FacebookTables_v2_v1.GIVEN_NAME + ", " + FacebookTables_v2_v1.MIDDLE_NAME + ", " + FacebookTables_v2_v1.BIRTHDAY + ", " + FacebookTables_v2_v1.PHOTO_URL + ", " + FacebookTables_v2_v1.PROFILE_URL + " FROM friends_v2;";
        Cursor cursor = myDB.rawQuery(sql,null);

        if (cursor!=null)
        {
            // The preference holds selected friend ids as longs, so each text UID is parsed before
            // lookup. A UID that is not a decimal number makes Long.parseLong throw, and the
            // exception leaves the loop.
            HashSet<Long> contactIDs = SelectedFriendsPreference.load(context);

            try
            {
                // Column indexes are looked up once, by name, so reading does not depend on the
                // order of columns in the SELECT.
                int indexFname = cursor.getColumnIndex(FacebookTables_v2_v1.UID);
                int indexDname = cursor.getColumnIndex(FacebookTables_v2_v1.DISPLAY_NAME);
                int indexLname = cursor.getColumnIndex(FacebookTables_v2_v1.FAMILY_NAME);
                int indexFirst = cursor.getColumnIndex(FacebookTables_v2_v1.GIVEN_NAME);
                int indexMiddl = cursor.getColumnIndex(FacebookTables_v2_v1.MIDDLE_NAME);
                int indexBD = cursor.getColumnIndex(FacebookTables_v2_v1.BIRTHDAY);
                int indexURL1 = cursor.getColumnIndex(FacebookTables_v2_v1.PROFILE_URL);

                String uid;
                String displayName;
                String familyName;
                String givenName;
                String middleName;
                String birthday;
                String profileURL;

                boolean selected;

                while (cursor.moveToNext())
                {
                    uid = cursor.getString(indexFname);
                    displayName = cursor.getString(indexDname);
                    familyName = cursor.getString(indexLname);
                    givenName = cursor.getString(indexFirst);
                    middleName = cursor.getString(indexMiddl);
                    birthday = cursor.getString(indexBD);
                    profileURL = cursor.getString(indexURL1);
                    // The friend is selected exactly when its parsed UID is in the set loaded
                    // above.
                    selected = contactIDs.contains(Long.parseLong(uid));

                    LocalContactData contact = new LocalContactData(displayName,familyName,givenName,middleName);
                    Friend friend = new Friend(uid,profileURL,birthday,"",selected);
                    LocalContact_Obsolete ff = new LocalContact_Obsolete(contact,friend);

                    // The photo record is keyed by ff.getId(), which is read only after
                    // ContactTable.add has run.
                    ContactTable.add(myDB, ff);
                    migratePhoto(myDB, ff.getId(), uid);

                }
            }
            finally
            {
                // Closing in finally releases the cursor even when a row fails to convert.
                cursor.close();
            }

            // The drop is reached only after every row has been copied and the cursor closed. An
            // exception in the loop skips it, so the old table survives for another run.
            sql = FacebookTables_v2_v1.DROP_TABLE_v2;
            myDB.execSQL(sql);
        }
    }

    /**
     * Follows the same steps as the v2 migration, but friends has no profile URL column, so each
     * migrated friend gets an empty one.
     */
    protected static void migrate_v1_To_v3(SQLiteDatabase myDB, Context context)
    {
        String sql = "SELECT " + BaseColumns._ID + ", " + FacebookTables_v2_v1.UID + ", " + FacebookTables_v2_v1.DISPLAY_NAME + ", " + FacebookTables_v2_v1.FAMILY_NAME + ", " + FacebookTables_v2_v1.GIVEN_NAME + ", " + FacebookTables_v2_v1.MIDDLE_NAME + ", " + FacebookTables_v2_v1.BIRTHDAY + ", " + FacebookTables_v2_v1.PHOTO_URL + " FROM " + FacebookTables_v2_v1.DB_TABLE_v1 + ";";
        Cursor cursor = myDB.rawQuery(sql,null);

        if (cursor!=null)
        {
            HashSet<Long> contactIDs = SelectedFriendsPreference.load(context);

            try
            {
                int indexFname = cursor.getColumnIndex(FacebookTables_v2_v1.UID);
                int indexDname = cursor.getColumnIndex(FacebookTables_v2_v1.DISPLAY_NAME);
                int indexLname = cursor.getColumnIndex(FacebookTables_v2_v1.FAMILY_NAME);
                int indexFirst = cursor.getColumnIndex(FacebookTables_v2_v1.GIVEN_NAME);
                int indexMiddl = cursor.getColumnIndex(FacebookTables_v2_v1.MIDDLE_NAME);
                int indexBD = cursor.getColumnIndex(FacebookTables_v2_v1.BIRTHDAY);

                String uid;
                String displayName;
                String familyName;
                String givenName;
                String middleName;
                String birthday;
                String profileURL;

                boolean selected;

                while (cursor.moveToNext())
                {
                    uid = cursor.getString(indexFname);
                    displayName = cursor.getString(indexDname);
                    familyName = cursor.getString(indexLname);
                    givenName = cursor.getString(indexFirst);
                    middleName = cursor.getString(indexMiddl);
                    birthday = cursor.getString(indexBD);
                    profileURL = "";
                    selected = contactIDs.contains(Long.parseLong(uid));

                    LocalContactData contact = new LocalContactData(displayName,familyName,givenName,middleName);
                    Friend friend = new Friend(uid,profileURL,birthday,"",selected);
                    LocalContact_Obsolete ff = new LocalContact_Obsolete(contact,friend);

                    ContactTable.add(myDB, ff);
                    migratePhoto(myDB, ff.getId(), uid);

                }
            }
            finally
            {
                cursor.close();
            }

            // The v1 table is removed only after all of its rows are copied, just as friends_v2 is
            // in the v2 path.
            sql = FacebookTables_v2_v1.DROP_TABLE_v1;
            myDB.execSQL(sql);
        }
    }

    /**
     * Looks for <uid>.png in the profile picture folder. When the file exists, it is renamed to a
     * random name not already used there and recorded as a default Facebook picture with zero size
     * and an empty URL. If the rename fails, the record keeps the original name; for example, uid
     * 42 stays 42.png.
     */
    public static void migratePhoto(SQLiteDatabase db, long localID, String uid)
    {
        File path = ProfilePicture.getPath();
        File oldFile = new File(path,uid+".png");
        if (oldFile.exists())
        {
            // Existing file names are collected into a set so that determineUniqueName can avoid
            // names already taken in the folder.
            String[] _fileNames = FileUtils.determineFileNames(path);
            HashSet<String> fileNames = new HashSet<String>();
            SetUtils.add(fileNames, _fileNames);

            String originalFileName = oldFile.getName();
            String fileName = originalFileName;
            // The new name is chosen before the rename is attempted, and fileName switches to it
            // only when renameTo reports success.
            String newFileName = FileUtils.determineUniqueName(new RandomName(),fileNames);
            if (oldFile.renameTo(new File(path, newFileName)))
                fileName = newFileName;

            int width=0;
            int height=0;
            long length=0;
            String url = "";
            ProfilePictureSource pictureSource = ProfilePictureSource.FACEBOOK;
            boolean isDefaultPicture = true;

            ProfilePicture properties =  new ProfilePicture(-1,localID,width,height,length,url,pictureSource,isDefaultPicture,fileName);
            ProfilePictures.add(db,properties);
        }
    }

    /**
     * Queries sqlite_master for a table with the given name. It returns true only when a row comes
     * back holding 1; no row, a null cursor or any other value gives false.
     */
    public static boolean table_Exists(SQLiteDatabase myDB, Context context, String table_name)
    {
        boolean exists = false;
        // The table name is inserted into the SQL text rather than bound as an argument. The
        // callers in this class pass only the constant table names from FacebookTables_v2_v1.
        String sql = "SELECT CASE WHEN tbl_name = '${table_name}' THEN 1 ELSE 0 END FROM sqlite_master WHERE tbl_name = '${table_name}' AND type = 'table'";
        sql = TextUtils.replaceParam("table_name", table_name, sql);
        Cursor cursor = myDB.rawQuery(sql,null);
        if (cursor!=null)
        {
            exists = false;
            try
            {
                // A missing table yields no rows, so moveToFirst fails and exists stays false.
                if (cursor.moveToFirst())
                {
                    if (cursor.getInt(0) == 1)
                        exists = true;
                    else
                        exists = false;
                }
            }
            finally
            {
                // close the cursor so that we do not leak it
                cursor.close();
            }
        }
        return exists;
    }
}
