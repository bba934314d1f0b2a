/*
 * Turns rows from a contact data cursor into typed data objects and back into ContentValues. The
 * source given at construction decides which set of per-type storages is registered, and which
 * mimetype mapping is used. Callers first run initColumnIndex with a cursor, which finds the
 * mimetype column and lets each storage find its own columns. fromCursor then reads the current
 * row's mimetype and hands the row to the matching storage. getColumnNames gives the union of
 * columns the storages need, for building the query.
 */
package com.britevex.contacts2.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StorageBase;
import com.britevex.contacts2.data.StorageInterface;
import com.britevex.contacts2.storage.android.AndroidEMailStorage;
import com.britevex.contacts2.storage.android.AndroidEventStorage;
import com.britevex.contacts2.storage.android.AndroidExclusionStorage;
import com.britevex.contacts2.storage.android.AndroidNicknameStorage;
import com.britevex.contacts2.storage.android.AndroidNoteStorage;
import com.britevex.contacts2.storage.android.AndroidPhoneStorage;
import com.britevex.contacts2.storage.android.AndroidPhotoStorage;
import com.britevex.contacts2.storage.android.AndroidStructuredNameStorage;
import com.britevex.contacts2.storage.android.AndroidStructuredPostalStorage;
import com.britevex.contacts2.storage.local.LocalEmailStorage;
import com.britevex.contacts2.storage.local.LocalEventStorage;
import com.britevex.contacts2.storage.local.LocalExclusionStorage;
import com.britevex.contacts2.storage.local.LocalFriendStorage;
import com.britevex.contacts2.storage.local.LocalLinkToAndroidContactStorage;
import com.britevex.contacts2.storage.local.LocalNicknameStorage;
import com.britevex.contacts2.storage.local.LocalNoteStorage;
import com.britevex.contacts2.storage.local.LocalPhoneNumberStorage;
import com.britevex.contacts2.storage.local.LocalProfilePictureStorage;
import com.britevex.contacts2.storage.local.LocalStructuredNameStorage;
import com.britevex.contacts2.storage.local.LocalStructuredPostalStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContactDataFactory {
    /**
     * One storage per DataMimeType in each map, so a later storage reporting the same type
     * replaces the earlier one. Only the map that matches the source is filled.
     */
    protected Map<DataMimeType,StorageBase> androidStorages = new HashMap<DataMimeType,StorageBase>();
    protected Map<DataMimeType,StorageBase> localStorages = new HashMap<DataMimeType,StorageBase>();

    /**
     * Stays -1 until initColumnIndex runs with a non-null cursor.
     */
    protected int mimeTypeColumnIndex = -1;
    private boolean columnIndexInitialized = false;

    /**
     * Union of every registered storage's columns plus the fixed extras, filled once in the
     * constructor.
     */
    private Set<String> columnNames = new HashSet<String>();

    protected ContactDataSource source;

    public ContactDataFactory(ContactDataSource source)
    {
        switch(source)
        {
            case ANDROID: addAndroidStorages(); break;
            case LOCAL: addLocalStorages(); break;
        }
        this.source = source;
    }

    /**
     * Runs only once per factory, and later cursors reuse the indexes found here, so every cursor
     * passed to fromCursor must have the same column layout. A null cursor still marks the work
     * done and leaves mimeTypeColumnIndex at -1.
     */
    public void initColumnIndex(Cursor c) {
        if(!columnIndexInitialized) {
            switch(source) {
                case ANDROID:
                    if(c!=null)
                    {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has
                        // no mimetype column, and that stops the method before
                        // columnIndexInitialized is set.
                        mimeTypeColumnIndex = c.getColumnIndexOrThrow("mimetype");
                    }
                    initAndroidColumnIndex(c);
                    break;
                case LOCAL:
                    if(c!=null)
                    {
                        mimeTypeColumnIndex = c.getColumnIndexOrThrow("mimetype");
                    }
                    initLocalColumnIndex(c);
                    break;
            }
            columnIndexInitialized = true;
        }
    }

    private void initAndroidColumnIndex(Cursor c)
    {
        // Each storage looks up its own column indexes in the shared cursor. Because of the catch
        // below, a failure in one does not stop the others.
        for(StorageBase storage: androidStorages.values())
        {
            try {
                storage.initColumnNameIndex(c);
            }
            catch(IllegalArgumentException e)
            {
                // This storage has no columns in this particular cursor.
                // Ignore this fact.
            }
        }
    }

    private void initLocalColumnIndex(Cursor c)
    {
        for(StorageBase storage: localStorages.values())
        {
            try {
                storage.initColumnNameIndex(c);
            }
            catch(IllegalArgumentException e)
            {
                // This storage has no columns in this particular cursor.
                // Ignore this fact.
            }
        }
    }

    /**
     * Registers the storages first, then collects their columns, so columnNames covers every
     * registered type.
     */
    private void addAndroidStorages()
    {
        addAndroidStorage(new AndroidEMailStorage());
        addAndroidStorage(new AndroidEventStorage());
        addAndroidStorage(new AndroidExclusionStorage());
        addAndroidStorage(new AndroidNicknameStorage());
        addAndroidStorage(new AndroidNoteStorage());
        addAndroidStorage(new AndroidPhoneStorage());
        addAndroidStorage(new AndroidPhotoStorage());
        addAndroidStorage(new AndroidStructuredNameStorage());
        addAndroidStorage(new AndroidStructuredPostalStorage());

        for(StorageBase storage:androidStorages.values()) {
            storage.addColumnNames(columnNames);
        }
        columnNames.add("mimetype"); // ContactsContract.Data.MIMETYPE
    }

    /**
     * Besides mimetype, the local source also asks for four name columns that are added here
     * directly, outside any storage.
     */
    private void addLocalStorages()
    {
        addLocalStorage(new LocalEmailStorage());
        addLocalStorage(new LocalEventStorage());
        addLocalStorage(new LocalFriendStorage());
        addLocalStorage(new LocalLinkToAndroidContactStorage());
        addLocalStorage(new LocalNicknameStorage());
        addLocalStorage(new LocalNoteStorage());
        addLocalStorage(new LocalExclusionStorage());
        addLocalStorage(new LocalPhoneNumberStorage());
        addLocalStorage(new LocalProfilePictureStorage());
        addLocalStorage(new LocalStructuredNameStorage());
        addLocalStorage(new LocalStructuredPostalStorage());

        for(StorageBase storage:localStorages.values()) {
            storage.addColumnNames(columnNames);
        }
        columnNames.add("mimetype");
        columnNames.add("familyname");
        columnNames.add("givenname");
        columnNames.add("middlename");
        columnNames.add("displayname");
    }

    protected void addAndroidStorage(StorageBase prototype)
    {
        // getType is used as the key, so it must be set on the prototype before it is added.
        androidStorages.put(prototype.getType(),prototype);
    }

    protected void addLocalStorage(StorageBase prototype)
    {
        localStorages.put(prototype.getType(),prototype);
    }

    /**
     * Needs initColumnIndex to have run with a non-null cursor first, because it reads the
     * mimetype at mimeTypeColumnIndex. It returns null for a null cursor, or when no storage is
     * registered for the converted type.
     */
    public ContactDataInterface fromCursor(Cursor c)
    {
        ContactDataInterface cdi = null;
        if(c != null)
        {
            String mimeType = c.getString(mimeTypeColumnIndex);

            DataMimeType t = convertType(mimeType);

            StorageInterface prototype = getStorage(t);
            if(prototype!=null) cdi = prototype.fromCursor(c);
        }
        return cdi;
    }

    public ContentValues toContentValues(ContactDataInterface data)
    {
        // Returns null when no storage is registered for the data's type. A null data argument
        // throws here.
        StorageInterface prototype = getStorage(data.getDataType());
        return prototype == null ? null: prototype.toContentValues(data);
    }

    protected StorageInterface getStorage(DataMimeType type)
    {
        // Any source other than ANDROID reads the local map.
        return source.equals(ContactDataSource.ANDROID)
                ? androidStorages.get(type)
                : localStorages.get(type)
        ;
    }

    /**
     * Maps the raw mimetype string to a DataMimeType through MimeType's converter for the source.
     * Any other source gives UNDEFINED, which fromCursor then looks up like any other type.
     */
    private DataMimeType convertType(String mimeType)
    {
        return
                source.equals(ContactDataSource.ANDROID)?
                        MimeType.fromAndroid(mimeType):
                        source.equals(ContactDataSource.LOCAL)?
                                MimeType.fromLocal(mimeType):
                                DataMimeType.UNDEFINED;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes also changes what the
     * factory reports.
     */
    public Set<String> getColumnNames() {
        return columnNames;
    }

    /**
     * Inverse of convertType, and gives null for a source that is neither ANDROID nor LOCAL.
     */
    public String getMimeType(DataMimeType dataMimeType) {
        return source.equals(ContactDataSource.ANDROID)?
            MimeType.toAndroid(dataMimeType):
            source.equals(ContactDataSource.LOCAL)?
                MimeType.toLocal(dataMimeType):
                null;
    }

    public ContactDataSource getSource() {
        return source;
    }

    /**
     * Both map getters return the live maps. For a given source one of them is always empty.
     */
    public Map<DataMimeType, StorageBase> getAndroidStorages() {
        return androidStorages;
    }

    public Map<DataMimeType, StorageBase> getLocalStorages() {
        return localStorages;
    }

    /**
     * Reads -1 until initColumnIndex has seen a non-null cursor.
     */
    public int getMimeTypeColumnIndex() {
        return mimeTypeColumnIndex;
    }

}
