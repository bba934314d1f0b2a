/*
 * Turns email rows of the contact data table into EMail objects. Column names, including the
 * shared ones, are added to a projection through addColumnNames. After the query,
 * initColumnNameIndex resolves their positions. fromCursor then reads the current row using those
 * positions.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.EMail;
import com.britevex.utils.StringUtils;

import java.util.Set;

public class AndroidEMailStorage extends AndroidStorageBase {
	private int addressIndex;
	private int typeIndex;
	private int labelIndex;
	
	public AndroidEMailStorage() {
		super(DataMimeType.EMAIL);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
		columnNames.add(Email.TYPE);
		columnNames.add(Email.LABEL);
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
		initCommonColumnNameIndex(c);
		addressIndex = c.getColumnIndexOrThrow(Email.DATA);
		typeIndex = c.getColumnIndexOrThrow(Email.TYPE);
		labelIndex = c.getColumnIndexOrThrow(Email.LABEL);
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

		String address = c.getString(addressIndex);
		int type = c.getInt(typeIndex);
		String label = c.getString(labelIndex);
		
		// Both strings pass through StringUtils.ensureNotNull before the EMail is built, so a null
		// address or label column is not handed to the constructor as read.
		address = StringUtils.ensureNotNull(address);
		label = StringUtils.ensureNotNull(label);
		
		return new EMail(address,type,label,acd);
	}

	@Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		return null;
	}

}
