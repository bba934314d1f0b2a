package com.britevex.fb;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.base.BitmapUtils;
import com.britevex.birthday.Preferences;
import com.britevex.contacts2.photo.ContactPhoto;

import java.io.File;

public class ReadPhotosThread {

    /**
     * Loads the image from disk
     * @param filename filename of the image
     * @return Bitmap containing the image
     */
    public static Bitmap getCachedPhoto (String filename,Context context) {
        Bitmap result = null;
        if ((filename == null) || (context == null))
            return result;

        File baseFolder = ContactPhoto.getApplicationProfileImageFolder(context);
        if (baseFolder == null)
            return result;

        File if_file = new File(baseFolder,filename);
        if (if_file.exists()) {
            try {
                int maxSize = Preferences.getMaxPhotoSize();
                result = BitmapUtils.getBitmapNoLargerThan (if_file,maxSize,maxSize);
            } catch (OutOfMemoryError oome) {
                System.gc();
            }
        }
        return result;
    }

    /**
     * PRE V13.8:
     * The file is a JPG, its filename is like this:
     * uid + ".jpg"
     * @param uid uid of the contact
     * @return filename
     */
    protected static String getCacheFilenamePreV13_8_JPG(String uid) {
        // For example, uid 123 gives "123.jpg". The PNG variant below gives "123.png".
        return uid + ".jpg";
    }

    /**
     * PRE V13.8:
     * The file is a PNG, its filename is like this:
     * uid + ".png"
     * @param uid uid of the contact
     * @return filename
     */
    protected static String getCacheFilenamePreV13_8(String uid) {
        return uid + ".png";
    }
}
