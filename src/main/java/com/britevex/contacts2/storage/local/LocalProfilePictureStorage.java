/*
 * Maps profile-picture rows kept in generic numbered columns to ProfilePicture objects and back.
 * Non-string fields are encoded on write and decoded on read: the selected flag as the text of a
 * boolean and the source as its enum constant name. toContentValues and fromCursor must therefore
 * agree on both the column each field uses and its encoding. As with the other storages,
 * initColumnNameIndex must run on the cursor before fromCursor.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.Set;

public class LocalProfilePictureStorage extends LocalStorageBase {
    public LocalProfilePictureStorage() {
        super(DataMimeType.PHOTO);
    }

    private int idIndex;
    private int contactIdIndex;
    private int widthIndex;
    private int heightIndex;
    private int urlIndex;
    private int lastModifiedInMSIndex;
    private int sourceIndex;
    private int selectedIndex;
    private int fileNameIndex;

    // Picture fields live in the generic columns: data1 selected, data2 last modified,
    // data3 height, data4 width, data5 url, data6 source, data7 file name.
    @Override
    public void addColumnNames(Set<String> list) {
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add("data7");
        list.add("data3");
        list.add("data2");
        list.add("data6");
        list.add("data1");
        list.add("data5");
        list.add("data4");
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        fileNameIndex = c.getColumnIndexOrThrow("data7");
        heightIndex = c.getColumnIndexOrThrow("data3");
        lastModifiedInMSIndex = c.getColumnIndexOrThrow("data2");
        sourceIndex = c.getColumnIndexOrThrow("data6");
        selectedIndex = c.getColumnIndexOrThrow("data1");
        urlIndex = c.getColumnIndexOrThrow("data5");
        widthIndex = c.getColumnIndexOrThrow("data4");
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String fileName = c.getString(fileNameIndex);
        int height = c.getInt(heightIndex);
        long lastModifiedInMS = c.getLong(lastModifiedInMSIndex);
        // valueOf needs the exact constant name written by name() in toContentValues; an unknown
        // string throws IllegalArgumentException and a null one throws NullPointerException.
        ProfilePicture.ProfilePictureSource source = ProfilePicture.ProfilePictureSource.valueOf(
                c.getString(sourceIndex));
        // parseBoolean is true only for "true" in any letter case, so "TRUE" reads as true while
        // "1" or null read as false.
        boolean selected = Boolean.parseBoolean(c.getString(selectedIndex));
        String url = c.getString(urlIndex);
        int width = c.getInt(widthIndex);

        ProfilePicture profilePicture = new ProfilePicture(dataId, contactId,
                width,height,lastModifiedInMS,url,source,selected,fileName);
        return profilePicture;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        ContentValues cv = null;
        ProfilePicture picture = (ProfilePicture)dataInterface;
        if (picture!=null) {
            cv = new ContentValues();
            // Seven payload columns are written; data_id and the contact key are not written here.
            cv.put("data2", picture.getLastModifiedInMS());
            cv.put("data4", picture.getWidth());
            cv.put("data3", picture.getHeight());
            cv.put("data5", picture.getUrl());
            // Stored as "true" or "false", which the parseBoolean read in fromCursor turns back
            // into the flag.
            cv.put("data1", Boolean.toString(picture.isSelected()));
            cv.put("data6", picture.getProfilePictureSource().name());
            cv.put("data7", picture.getFileName());
        }
        return cv;
    }
}
