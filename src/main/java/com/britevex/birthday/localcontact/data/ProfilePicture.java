/*
 * Represents one profile picture of a local contact as a row in the shared "datatable", mapping
 * its fields onto generic data columns (data1 to data7) under a fixed mimetype. The Cursor
 * constructor and toContentValues use the same column mapping, with selected and source stored as
 * text. create builds a picture from a cursor row and attaches it to a LocalContact, while add
 * stamps the owning contact id and hands the object to ProfilePictures.add. The image itself is a
 * file in a folder under external storage. getOutputFile prepares that folder and names the file,
 * and removeData deletes the file by its stored name.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.britevex.birthday.localcontact.db.IsMimeType;
import com.britevex.birthday.localcontact.db.ProfilePictures;

import java.io.File;
import java.io.IOException;

public class ProfilePicture implements IsMimeType, LocalDatabaseAware {
    public enum Source {CONTACTS, FACEBOOK}

    protected long rowId;
    protected long contactId;
    protected long lastModifiedInMS;
    protected int height;
    protected boolean selected;
    protected Source source;
    protected String url;
    protected int width;
    protected String fileName;

    public ProfilePicture(long contactId, int width, int height, long lastModifiedInMS, String url, Source source, boolean selected, String fileName) {
        // -1 means no database row id has been assigned yet; it changes only through setRowId.
        this.rowId = -1;
        this.contactId = contactId;
        this.width = width;
        this.height = height;
        this.lastModifiedInMS = lastModifiedInMS;
        this.url = url;
        this.source = source;
        this.selected = selected;
        this.fileName = fileName;
    }

    public ProfilePicture(Cursor c) {
        if (c==null) throw new RuntimeException("Cursor shall not be null");

        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
        // cursor must include every column listed here, the same ones toContentValues writes.
        int rowIdIndex = c.getColumnIndexOrThrow("data_id");
        int contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        int heightIndex = c.getColumnIndexOrThrow("data3");
        int lastModifiedIndex = c.getColumnIndexOrThrow("data2");
        int sourceIndex = c.getColumnIndexOrThrow("data6");
        int selectedIndex = c.getColumnIndexOrThrow("data1");
        int urlIndex = c.getColumnIndexOrThrow("data5");
        int widthIndex = c.getColumnIndexOrThrow("data4");
        int fileNameIndex = c.getColumnIndexOrThrow("data7");

        contactId = c.getLong(contactIdIndex);
        fileName = c.getString(fileNameIndex);
        height = c.getInt(heightIndex);
        lastModifiedInMS = c.getLong(lastModifiedIndex);
        rowId = c.getLong(rowIdIndex);
        // valueOf accepts only an exact constant name such as "FACEBOOK"; any other stored text
        // throws IllegalArgumentException, and null throws NullPointerException.
        source = Source.valueOf(c.getString(sourceIndex));
        // parseBoolean gives true only for "true" (any case); null or other text reads as false,
        // which matches the Boolean.toString output written by toContentValues.
        selected = Boolean.parseBoolean(c.getString(selectedIndex));
        url = c.getString(urlIndex);
        width = c.getInt(widthIndex);
    }

    /**
     * Leaves every field at its Java default (rowId 0, source null), so source must be set before
     * toContentValues is called.
     */
    public ProfilePicture() {
    }

    public long getContactId() {
        return contactId;
    }

    public long getLastModifiedInMS() {
        return lastModifiedInMS;
    }

    public int getHeight() {
        return height;
    }

    public long getRowId() {
        return rowId;
    }


    public boolean isSelected() {
        return selected;
    }


    public Source getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setLastModifiedInMS(long lastModifiedInMS) {
        this.lastModifiedInMS = lastModifiedInMS;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFileName() {
        return fileName;
    }


    @Override
    public ContentValues toContentValues() {
        // rowId is not written, so these values carry no data_id and serve both for inserts and
        // for full-row rewrites.
        ContentValues cv = new ContentValues();
        cv.put("contact_id_foreign_key", getContactId());
        cv.put("mimetype", "com.britevex.ProfilePicture");
        cv.put("data2", getLastModifiedInMS());
        cv.put("data4", getWidth());
        cv.put("data3", getHeight());
        cv.put("data5", getUrl());
        cv.put("data1", Boolean.toString(isSelected()));
        // Stores the enum name, for example "CONTACTS", which the Cursor constructor turns back
        // into the enum with valueOf; a null source throws here.
        cv.put("data6", getSource().name());
        cv.put("data7", getFileName());
        return cv;
    }

    @Override
    public String getMimeType() {
        return "com.britevex.ProfilePicture";
    }

    @Override
    public void create(Cursor cursor, LocalContact theFriend) {
        // Works as a factory: the state of this instance is not used, only the cursor row and the
        // target contact.
        ProfilePicture picture = new ProfilePicture(cursor);
        theFriend.addPicture(picture);
    }

    @Override
    public void removeData(Context context) {
        File imageFolder = getPath();
        String profilePictureName = this.getFileName();

        // new File with a null child name throws NullPointerException, so fileName must be set.
        // The boolean from delete is ignored, so a file that is already gone is not reported.
        File toBeDeleted = new File(imageFolder, profilePictureName);
        toBeDeleted.delete();
    }

    public static File getPath() {
        // Resolves against the device's primary external storage each time it is called, so the
        // result follows the current mount.
        File externalDir = Environment.getExternalStorageDirectory();
        File imageFolder = new File(externalDir, ProfilePictures.PROFILE_IMAGES_PATH);
        return imageFolder;
    }


    @Override
    public void add(SQLiteDatabase db, long contactId) {
        // A null database or the contact id -1 makes the call a no-op, and the contact id is left
        // unchanged.
        if ((db==null) || (contactId==-1)) return;
        this.setContactId(contactId);
        ProfilePictures.add(db, this);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Unlike getPath, the base directory comes from the caller, so removeData only finds the file
     * again if the caller passes the external storage root.
     */
    public static File getOutputFile(File externalDir, String fileName) {
        File profilePicturePath = new File(externalDir, ProfilePictures.PROFILE_IMAGES_PATH);
        createNoMediaFile(profilePicturePath);
        File file = new File(profilePicturePath, fileName);
        return file;
    }


    /**
     * getOutputFile passes the images folder itself, so the ".nomedia" marker lands inside it,
     * which tells the Android media scanner to skip that folder. The mkdirs result and any
     * IOException are ignored, so a failure here goes unnoticed.
     */
    public static void createNoMediaFile(File externalDir) {
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        File noMedia = new File(externalDir, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
            }
        }
    }
}
