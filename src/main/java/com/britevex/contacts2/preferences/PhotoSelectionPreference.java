/*
 * Records which photo source to prefer, stored as the enum constant's name. Every load, save and
 * clear also updates the static preferFacebook field, so later code can read the last known choice
 * without a Context.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class PhotoSelectionPreference {
    public enum PhotoSelection {
        CONTACT_PHOTO,
        FACEBOOK_PHOTO
    };
    public static final PhotoSelection DEFAULT = PhotoSelection.FACEBOOK_PHOTO;
    final static String KEY = "com.britevex.contacts2.preferences";

    /**
     * Starts true to match DEFAULT, and is rewritten on each load, save and clear. It holds the
     * stored choice only after one of those has run in this process.
     */
    public static boolean preferFacebook = true;

    public static boolean preferFacebook(Context context)
    {
        PhotoSelection selection = load(context);
        preferFacebook = selection.equals(PhotoSelection.FACEBOOK_PHOTO);
        return preferFacebook;
    }

    public static PhotoSelection load(Context context) {
        String value = Preferences.getString(context,KEY,DEFAULT.toString());
        // Falls back to DEFAULT if the helper still returns null. PhotoSelection.valueOf throws
        // IllegalArgumentException for any stored string that is not exactly a constant name.
        if(value==null) value = DEFAULT.toString();
        PhotoSelection photoSelection = PhotoSelection.valueOf(value);
        preferFacebook = photoSelection.equals(PhotoSelection.FACEBOOK_PHOTO);
        return photoSelection;
    }

    public static void save(Context context, PhotoSelection photoSelection) {
        Preferences.putString(context,KEY,photoSelection.toString());
        preferFacebook = photoSelection.equals(PhotoSelection.FACEBOOK_PHOTO);
    }

    public static void save(Context context, boolean selected) {
        save(context,selected?PhotoSelection.FACEBOOK_PHOTO:PhotoSelection.CONTACT_PHOTO);
        // Sets the flag again after the enum save. This gives the same result, since true maps to
        // FACEBOOK_PHOTO.
        preferFacebook = selected;
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
        // Resets the cache to the default choice, which matches what load returns once the key is
        // gone.
        preferFacebook = true;
    }

}
