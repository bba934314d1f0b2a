/*
 * Maps nickname rows of the contact data table to Nickname objects and back. addColumnNames and
 * initColumnNameIndex must both run, in that order around the query, before fromCursor reads rows.
 * toContentValues writes only the nickname's own three fields.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Nickname;

import java.util.Set;

public class AndroidNicknameStorage extends AndroidStorageBase {
	private int nameIndex;
	private int typeIndex;
	private int labelIndex;
	
	public AndroidNicknameStorage() {
		super(DataMimeType.NICKNAME);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
		columnNames.add(ContactsContract.CommonDataKinds.Nickname.NAME);
		columnNames.add(ContactsContract.CommonDataKinds.Nickname.TYPE);
		columnNames.add(ContactsContract.CommonDataKinds.Nickname.LABEL);
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
		initCommonColumnNameIndex(c);
		nameIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Nickname.NAME);
		typeIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Nickname.TYPE);
		labelIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Nickname.LABEL);
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

		String name = c.getString(nameIndex);
		int type = c.getInt(typeIndex);
		String label = c.getString(labelIndex);

		return new Nickname(name,type,label,acd);
	}

	@Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		ContentValues ret = null;
		Nickname nickname = (Nickname) contactDataInterface;
		
		ret = new ContentValues();
		
		ret.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickname.getName());
		ret.put(ContactsContract.CommonDataKinds.Nickname.TYPE, nickname.getType());
		ret.put(ContactsContract.CommonDataKinds.Nickname.LABEL, nickname.getLabel());

		return ret;
	}

}
