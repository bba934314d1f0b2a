/*
 * Maps phone rows of the contact data table to Phone objects and back. Number, type and label sit
 * beside the shared columns in the projection. Their positions are resolved once per cursor by
 * initColumnNameIndex, and fromCursor reads them for each row.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Phone;

import java.util.Set;

public class AndroidPhoneStorage extends AndroidStorageBase {
	private int numberIndex;
	private int typeIndex;
	private int labelIndex;

	public AndroidPhoneStorage() {
		super(DataMimeType.PHONE);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
		columnNames.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
		columnNames.add(ContactsContract.CommonDataKinds.Phone.TYPE);
		columnNames.add(ContactsContract.CommonDataKinds.Phone.LABEL);
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
		initCommonColumnNameIndex(c);
		numberIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
		typeIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE);
		labelIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL);
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

		String number = c.getString(numberIndex);
		int type=c.getInt(typeIndex);
		String label=c.getString(labelIndex);
		
		return new Phone(number,type,label,acd);
	}

    @Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		Phone phone = (Phone) contactDataInterface;
		
		ContentValues ret = new ContentValues(); 
		ret.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber());
		ret.put(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType());
		ret.put(ContactsContract.CommonDataKinds.Phone.LABEL, phone.getLabel());

		return ret;
	}
}
