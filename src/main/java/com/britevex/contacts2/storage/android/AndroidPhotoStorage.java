/*
 * Maps photo rows of the contact data table to Photo objects and back. The blob column is always
 * used. The photo file id column is used only when ApiLevel.atLeastApiLevel14() is true, and that
 * check is repeated in all four methods so that they request, resolve, read and write the same set
 * of columns.
 */
package com.britevex.contacts2.storage.android;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.android.Photo;
import com.britevex.utils.ApiLevel;

import java.util.Set;

@SuppressLint("InlinedApi")
public class AndroidPhotoStorage extends AndroidStorageBase {
	private int photoIndex;
	private int fileIdIndex;

	public AndroidPhotoStorage() {
		super(DataMimeType.PHOTO);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
		columnNames.add(ContactsContract.CommonDataKinds.Photo.PHOTO);
		if (ApiLevel.atLeastApiLevel14()) {
			columnNames.add(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID);
		}
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
		initCommonColumnNameIndex(c);
		photoIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO);	
		if (ApiLevel.atLeastApiLevel14()) {
			// Below that API level, fileIdIndex keeps its default 0 but is never read, because
			// fromCursor makes the same check.
			fileIdIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID);
		}
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

		byte[] photo = c.getBlob(photoIndex);
		// -1 is the file id stored in the Photo when the column is not read.
		long fileId = -1;
		
		if (ApiLevel.atLeastApiLevel14()) {
			// The id is read with getInt and widened to long, so values beyond int range would not
			// come through intact.
			fileId = c.getInt(fileIdIndex);
		}
		
		return new Photo(photo,fileId,acd);
	}

	@Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		ContentValues ret = null;
		
		Photo photo = (Photo) contactDataInterface;
		if (photo!=null) {
			
			ret = new ContentValues(); 
			ret.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.getPhoto());
			
			if (ApiLevel.atLeastApiLevel14()) {
				ret.put(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID, photo.getFileId());
			}
		}
	
		return ret;
	}

}
