/*
 * Describes the reads made from the app's own contact store: a contact cursor with a filter, a
 * contact count, section positions for a sort mode, a photo for a ProfilePicture, and a cursor
 * over data rows for chosen columns, plus close to release the store.
 */
package com.britevex.contacts2.storage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.List;
import java.util.Set;

public interface LocalContactDataProviderInterface {
    Cursor getContactCursor(Context context, String where, String[] parameters);
    int getCount(Context context);
    /**
     * The sort int selects the ordering that the returned section positions are computed for.
     */
    List<Long> determineSections(Context context, int sort);

    void close();

    Bitmap getPhoto(Context context, ProfilePicture photo);

    Cursor getContactDataCursor(Context context, Set<String> columnNames, String where, String[] parameters);
}
