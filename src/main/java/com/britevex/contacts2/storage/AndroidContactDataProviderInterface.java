/*
 * Describes the reads made from the system contacts store: a contact cursor over chosen columns
 * with filter arguments and two mode ints, a contact's photo by id, a cursor over per-contact data
 * rows, and a cursor of exceptions.
 */
package com.britevex.contacts2.storage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.Set;

public interface AndroidContactDataProviderInterface {
    Cursor getContactCursor(Context context, Set<String> columnNames, String where, String[] parameters, int inclusionMode, int exclusionMode);
    Bitmap getPhoto(Context context, long contactId);

    Cursor getContactDataCursor(Context context, Set<String> columnNames, String where, String[] parameters);
    Cursor getExceptionsCursor(Context context);
}
