/*
 * Holds one contact photo's size, source, url, file name, modification time and selected flag, and
 * manages its image file in a folder on external storage. getOutputFile prepares that folder and
 * its .nomedia marker and returns a path for a new image. add stores the record through
 * ProfilePictures, and removeData deletes only the image file.
 */
package com.britevex.contacts2.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataBase;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.storage.local.db.ProfilePictures;

import java.io.File;
import java.io.IOException;

public class ProfilePicture extends ContactDataBase {
    public enum ProfilePictureSource {
         CONTACTS, FACEBOOK };

    protected int width,height;
    protected String url;
    protected String fileName;
    protected ProfilePictureSource source;
    protected long lastModifiedInMS;
    protected boolean selected = true;

    public ProfilePicture() {
        super(DataMimeType.PHOTO, null);
    }

    /**
     * Rebuilds a picture from stored values; only this constructor passes ContactDataSource.LOCAL
     * and the row and contact ids to the base class.
     */
    public ProfilePicture(long rowId, long contactId, int width, int height, long lastModifiedInMS, String url, ProfilePictureSource source, boolean selected, String fileName) {
        super(ContactDataSource.LOCAL,DataMimeType.PHOTO,rowId,contactId,null);
        this.width = width;
        this.height = height;
        this.lastModifiedInMS = lastModifiedInMS;
        this.url = url;
        this.source = source;
        this.selected = selected;
        this.fileName = fileName;
    }

    public ProfilePicture(String fileName) {
        super(DataMimeType.PHOTO, null);
        this.fileName = fileName;
    }

    public long getLastModifiedInMS() {
        return lastModifiedInMS;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public long getRowId() {
        return rowId;
    }

    public boolean isSelected() {
        return selected;
    }

    public ProfilePictureSource getProfilePictureSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setLastModifiedInMS(long lastModifiedInMS) {
        this.lastModifiedInMS = lastModifiedInMS;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSource(ProfilePictureSource source) {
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

    public String getMimeType() {
        return "com.britevex.ProfilePicture";
    }

    /**
     * Deletes the file named fileName inside getPath(). The boolean result is dropped, so a
     * missing file or a failed delete goes unnoticed, and no database row is touched.
     */
    public void removeData(Context context) {
        File imageFolder = getPath();
        String profilePictureName = getFileName();
        // fileName must be set, because File(File, String) throws NullPointerException for a null
        // child name.
        File toBeDeleted = new File(imageFolder,profilePictureName);
        //noinspection ResultOfMethodCallIgnored
        toBeDeleted.delete();
    }

    /**
     * Resolves the images folder under the external storage root without creating it;
     * getOutputFile is the call that creates it.
     */
    public static File getPath() {
        File externalDir = Environment.getExternalStorageDirectory();
        File imageFolder = new File(externalDir,  DatabaseStandards.PROFILE_IMAGES_PATH);
        return imageFolder;
    }

    public void add(SQLiteDatabase db, long contactId) {
        // A null database or a contact id of -1 makes this a silent no-op, so nothing is stored
        // and contactId keeps its old value.
        if ((db==null) ||(contactId==-1)) return;
        setContactId(contactId);
        ProfilePictures.add(db,this);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Builds the same folder as getPath but under the given root, makes sure it and its .nomedia
     * file exist, and returns the path for fileName without creating that file.
     */
    public static File getOutputFile(File externalDir, String fileName) {
        File profilePicturePath = new File(externalDir,DatabaseStandards.PROFILE_IMAGES_PATH);
        createNoMediaFile(profilePicturePath);
        return new File(profilePicturePath,fileName);
    }

    /**
     * Creates the folder if needed, then an empty .nomedia file, the marker that tells Android's
     * media scanner to skip the folder. Failures from mkdirs and IOException are ignored, so the
     * folder may still be missing afterwards.
     */
    public static void createNoMediaFile(File externalDir) {
        if (!externalDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            externalDir.mkdirs(); }

        File noMedia = new File(externalDir,".nomedia");
        if (!noMedia.exists())
            try {
                //noinspection ResultOfMethodCallIgnored
                noMedia.createNewFile();
            } catch (IOException ignored) { }
    }

}
