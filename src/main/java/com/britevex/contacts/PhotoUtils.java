/*
 * Resolves a contact's photo as a Bitmap by trying three sources in turn. The Facebook photo cache
 * is tried first, but only when Facebook is enabled and a UID is given; next comes a query on the
 * phone's contacts; last comes a bundled no_photo image. That fallback image is decoded once and
 * kept in a static field that all callers share.
 */
package com.britevex.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.Query;
import com.britevex.fb.ReadPhotosThread;
import com.britevex.fb.preferences.FacebookEnabledPreference;

public class PhotoUtils {

    /**
     * Filled lazily by getDefaultPhoto and then reused for the life of the process.
     */
    static Bitmap defaultPhoto = null;

    public static Bitmap getPhoto(EventInfo e,String facebookUID, Context context) {
        return (e == null)? null: getPhoto(e.getContactId(),facebookUID,context );
    }

    public  static Bitmap getPhoto(String contactId,String facebookUID, Context context)
    {
        // A miss in either source falls through to null, so callers of this overload must handle
        // null; getPhotoOrDefault does.
        Bitmap photo = null;
        if ( FacebookEnabledPreference.getInstance(context).isFacebookEnabled() )
            if ( facebookUID != null )
                photo =  ReadPhotosThread.getCachedPhoto(facebookUID,Environment.getExternalStorageDirectory());

        if ( ( photo == null ) && ( contactId != null ) )
        {
            photo = new Query(context.getContentResolver()).getPhoto(contactId);
        }
        return photo;
    }

    public static Bitmap getPhotoOrDefault(EventInfo e, Context context) {
        if (e == null) return getDefaultPhoto(context);
        Bitmap photo = getPhoto(e, e.getFacebookUid(),context);
        return (photo == null)? getDefaultPhoto(context) : photo;
    }

    public static Bitmap getDefaultPhoto(Context context)
    {
        if ( defaultPhoto == null)
            defaultPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_photo);

        return defaultPhoto;
    }

    /**
     * Decodes the resource on every call and caches nothing.
     */
    public static Bitmap getPhotoFor(Context context,int resourceId) {
        Bitmap thePhoto = BitmapFactory.decodeResource(context.getResources(),resourceId);
        return thePhoto;
    }
}
