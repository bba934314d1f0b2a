/*
 * Converts contacts-table rows to JSON for export, and JSON back into contacts rows, using the
 * Contact model in both directions.
 */
package com.britevex.birthday.localcontact.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.Contact;
import com.britevex.birthday.localcontact.db.ContactTable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactTableBackup implements BackupInterface {
    @Override
    public JSONObject exportRow(Cursor cursor) {
        JSONObject object;
        // A null row becomes a null object, which BackupManager.toBackup skips.
        if (cursor == null) object = null;
        else {
            Contact contact = new Contact(cursor);
            object = contact.toJSON();
        }
        return object;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean importRow(SQLiteDatabase db, JSONObject row) {
        try{
            Contact contact = new Contact(row);
            ContactTable.add(db,contact);
            return true;
        }catch (JSONException e) {
            LogEx.e(ContactTableBackup.class,e);
        }
        return false;
    }
}
