/*
 * Contract for a handler tied to one mimetype string: create fills a LocalContact from a cursor
 * row, and getMimeType returns the key it is stored under.
 */
package com.britevex.birthday.localcontact.db;

import android.database.Cursor;

import com.britevex.birthday.localcontact.data.LocalContact;

public interface IsMimeType {
	public void create(Cursor cursor, LocalContact contact);
	public String getMimeType();
}
