/*
 * Loads contact photos as bitmaps from two sources, a platform contact store and a local
 * profile-picture store, each backed by a database or by a CSV file chosen at construction. The
 * instance methods pick the order of the two sources from the preferFacebook flag and fall back
 * from one to the other. The static helpers read and write PNG files under external-storage image
 * folders and keep one shared default image decoded from a resource. They combine these lookups so
 * that a caller gets a photo, or null, or that default image.
 */
package com.britevex.contacts2.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.britevex.base.BitmapUtils;
import com.britevex.base.Preferences;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.data.ContactPhotoSource;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.preferences.PhotoSelectionPreference;
import com.britevex.contacts2.storage.AndroidContactDataProviderInterface;
import com.britevex.contacts2.storage.LocalContactDataProviderInterface;
import com.britevex.contacts2.storage.android.AndroidContactDataFromDatabase;
import com.britevex.contacts2.storage.csv.AndroidContactDataFromCSV;
import com.britevex.contacts2.storage.csv.LocalContactDataFromCSV;
import com.britevex.contacts2.storage.local.LocalContactDataFromDatabase;
import com.britevex.library.contactdata.R;
import com.britevex.utils.ApiLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactPhoto {
    /**
     * Providers chosen by the constructor; every photo lookup on an instance goes through these
     * two.
     */
    AndroidContactDataProviderInterface androidData;
    LocalContactDataProviderInterface localData;

    public ContactPhoto()
    {
        this.androidData = new AndroidContactDataFromDatabase();
        this.localData = new LocalContactDataFromDatabase();
    }

    /**
     * A null path gives the same database-backed providers as the no-argument constructor;
     * otherwise both providers read the same CSV file.
     */
    public ContactPhoto(String contactsFile)
    {
        if (contactsFile== null) {
            this.androidData = new AndroidContactDataFromDatabase();
            this.localData = new LocalContactDataFromDatabase();
        }
        else {
            this.androidData = new AndroidContactDataFromCSV(new File(contactsFile));
            this.localData = new LocalContactDataFromCSV(new File(contactsFile));
        }
    }

    /**
     * Tries both sources in the order set by the static PhotoSelectionPreference.preferFacebook
     * flag and falls back to the other when the first gives null. A null profilePicture means only
     * the platform store is tried, in either order. Returns null when neither source has a photo.
     */
    public Bitmap getPhoto(Context context, long contactId, ProfilePicture profilePicture) {
        Bitmap photo = null;
        if (PhotoSelectionPreference.preferFacebook) {
            if (profilePicture!=null) photo = forLocalContact(context, profilePicture);
            if (photo==null) photo = forAndroidContact(context, contactId);
        }
        else {
            photo = forAndroidContact(context, contactId);
            if ((photo==null) && (profilePicture!=null)) photo = forLocalContact(context, profilePicture);
        }
        return photo;
    }

    public Bitmap forAndroidContact(Context context, long photoId)
    {
        // Ids of zero or below count as no photo, so the provider is never queried for them; for
        // example, an id of 0 or the -1 default returns null here.
        if (photoId<=0) return null;

        return androidData.getPhoto(context, photoId);
    }

    public Bitmap forLocalContact(Context context, ProfilePicture profilePicture) {
        return localData.getPhoto(context, profilePicture);
    }

    /**
     * Decodes photoFolder/filename, scaled to fit a square of the size from
     * Preferences.getMaxPhotoSize. Returns null when either argument is null, when the file is
     * absent, or when decoding runs out of memory.
     */
    public static Bitmap getCachedPhoto(Context context, String filename, File photoFolder) {
        if ((filename==null) || (photoFolder==null)) return null;

        File file = new File(photoFolder,filename);
        Bitmap photo = null;
        if (file.exists())
        {
            try {
                int maxPhotoSize = Preferences.getMaxPhotoSize(context);
                photo = BitmapUtils.getBitmapNoLargerThan(file, maxPhotoSize, maxPhotoSize);
            } catch (OutOfMemoryError e) {
                // An out-of-memory failure is reported as no photo, and the gc request tries to
                // free space before the next load.
                photo = null;
                System.gc();
            }
        }

        return photo;
    }

    /**
     * Writes the bitmap as PNG to photoDirectory/photoFileName, deleting any existing file first.
     * Returns true only when compress succeeds and the stream closes without an IOException. Null
     * arguments return false without touching the disk.
     */
    public static boolean writePhoto(String photoFileName, String photoDirectory, Bitmap photo) {
        boolean successful = false;

        if ((photoFileName==null) || (photoDirectory==null) || (photo==null)) return successful;

        File file = new File(photoDirectory,photoFileName);
        File absoluteFile = file.getAbsoluteFile();

        if (absoluteFile.exists()) absoluteFile.delete();

        try {
            FileOutputStream out = new FileOutputStream(absoluteFile);
            boolean compressed = photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            successful = compressed;
        } catch (IOException e) {    }
        return successful;
    }

    /**
     * Decoded lazily and shared by all callers and instances; the first getDefaultPhoto call fixes
     * it for the life of the class.
     */
    static Bitmap defaultPhoto=null;

    public static Bitmap getDefaultPhoto(Context context)
    {
        if (defaultPhoto==null)
            defaultPhoto = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.no_photo);

        return defaultPhoto;
    }

    public static File getProfileImageFolder() {
        File file = new File(Environment.getExternalStorageDirectory(),DatabaseStandards.PROFILE_IMAGES_PATH);
        File absoluteFile = file.getAbsoluteFile();

        return absoluteFile;
    }

    /**
     * getExternalFilesDir exists only from API level 8, so on those levels the images folder sits
     * inside the app-specific external directory. It is null when that directory is unavailable or
     * the lookup throws a NullPointerException. Older levels use the shared folder from
     * getProfileImageFolder.
     */
    public static File getApplicationProfileImageFolder(Context context) {
        File absoluteFile = null;
        if (ApiLevel.atLeastApiLevel8())
        {
            try {
                File photoFolder = context.getExternalFilesDir(null);
                if (photoFolder!=null) {
                    File file = new File(photoFolder, DatabaseStandards.PROFILE_IMAGES_PATH);
                    absoluteFile = file.getAbsoluteFile();
                }
            }
            catch (NullPointerException npe) {}
        }
        else
        {
            return getProfileImageFolder();
        }

        return absoluteFile;
    }

    public static Bitmap getPhotoOrDefault(Context context, Contact contact) {
        Bitmap photo = getPhoto(context, contact);
        if (photo==null) photo = getDefaultPhoto(context);
        return photo;
    }


    /**
     * Tries the local profile picture first and the platform photo id second, whatever the photo
     * preference, using a new database-backed ContactPhoto on each call. A null contact or context
     * returns null.
     */
    public static Bitmap getPhoto(Context context, Contact contact) {
        Bitmap photo = null;

        if ((contact==null) || (context==null)) return photo;

        ContactPhoto contactPhoto = new ContactPhoto();

        photo = contactPhoto.forLocalContact(context, contact.getProfilePicture());
        if (photo==null) {
            long photoId = contact.getPhotoId();
            photo = contactPhoto.forAndroidContact(context,photoId);
            if (photo==null) photo = null;
        }
        return photo;
    }

    /**
     * contactData must give a non-null photo source, since equals is called on it. LOCAL tries the
     * local filename first; any other source tries the platform photo id first. Each falls back to
     * the other, and the default bitmap, decoded up front, is returned when both miss.
     */
    public static Bitmap getPhotoOrDefault(Context context,
                                           ContactToIntent contactData) {
        Bitmap photo = null;
        ContactPhoto contactPhoto = new ContactPhoto();
        Bitmap defaultPhoto = ContactPhoto.getDefaultPhoto(context);

        ContactPhotoSource preferredSource = contactData.getPhotoSource();
        if (preferredSource.equals(ContactPhotoSource.LOCAL)) {
            photo = getLocalPhoto(contactData.getLocalPhotoFilename(), context);
            if (photo==null)
                photo = contactPhoto.forAndroidContact(context, contactData.getContactPhotoId());
        }
        else {
            photo = contactPhoto.forAndroidContact(context, contactData.getContactPhotoId());
            if (photo==null)
                photo = getLocalPhoto(contactData.getLocalPhotoFilename(), context);
        }

        if (photo==null) photo = defaultPhoto;

        return photo;
    }

    /**
     * Searches the app-specific images folder first and then the shared external folder, and
     * returns the first decoded bitmap. Null or empty names return null at once. A null app folder
     * makes getCachedPhoto return null, so the shared folder is still tried.
     */
    public static Bitmap getLocalPhoto(String localPhotoFilename, Context context) {
        if ((localPhotoFilename==null) || (localPhotoFilename.equals(""))) return null;
        Bitmap photo = null;
        File applicationProfileImageFolder = ContactPhoto.getApplicationProfileImageFolder(context);
        photo = ContactPhoto.getCachedPhoto(context, localPhotoFilename,applicationProfileImageFolder);
        if (photo==null) {
            File profileImageFolder = ContactPhoto.getProfileImageFolder();
            photo = ContactPhoto.getCachedPhoto(context, localPhotoFilename,profileImageFolder);
        }
        return photo;
    }
}
