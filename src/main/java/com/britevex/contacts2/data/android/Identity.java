/*
 * Data row of the identity kind that holds an identity string and its namespace on top of the
 * shared Data columns. It reads and writes these two columns after the shared ones, and clone
 * copies both plus the shared fields through copyDataTo.
 */
package com.britevex.contacts2.data.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

// Doesn't exist on API < 14
@SuppressLint("InlinedApi")
public class Identity extends CommonData {
    protected String identity;
    protected String namespace;

    /**
     * The target annotation covers the identity MIME type constant passed to the base constructor.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Identity() {
        super(ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE);
    }

    public Identity clone() {
        // Copies the two identity fields itself, then lets copyDataTo fill in the shared ones.
        Identity clone = new Identity();
        clone.identity = identity;
        clone.namespace = namespace;
        copyDataTo(clone);
        return clone;
    }

    public String getIdentity() { return identity; }
    public String getNamespace() { return namespace; }

    public void setIdentity(String identity) { this.identity = identity; }
    public void setNamespace(String namespace) { this.namespace = namespace; }

    @Override
    public void fromCursor(Cursor cursor) {
        super.fromCursor(cursor); 
        
        identity = getString(cursor, ContactsContract.CommonDataKinds.Identity.IDENTITY);
        namespace = getString(cursor, ContactsContract.CommonDataKinds.Identity.NAMESPACE);
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base values so that the raw contact id is included when defined; both
        // identity columns are put even when they are null.
        ContentValues cv = super.toContentValues();
        cv.put(ContactsContract.CommonDataKinds.Identity.IDENTITY,identity);
        cv.put(ContactsContract.CommonDataKinds.Identity.NAMESPACE, namespace);
        return cv;
    }
    
}
