/*
 * Maps contact-provider rows of the structured-name kind to StructuredName objects and back.
 * addColumnNames collects the projection columns, and initColumnNameIndex resolves their positions
 * once per cursor into the index fields. fromCursor then reads each row through those cached
 * positions, and toContentValues goes the other way for writes. The read-side calls must run in
 * that order on the same projection, because fromCursor uses only the cached indexes. Rows whose
 * account type equals the messaging identifier yield null instead of an object.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StructuredName;

import java.util.Set;

public class AndroidStructuredNameStorage extends AndroidStorageBase
{
    //------------------------------------------------------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------------------------------------------------------

    private static final String WHATSAPP_IDENTIFIER = "com.whatsapp";

    //------------------------------------------------------------------------------------------------------------------
    // Member variables
    //------------------------------------------------------------------------------------------------------------------

    private int displayNameIndex;
    /**
     * These are column positions in the current cursor, filled by initColumnNameIndex. Until then
     * they are 0, so a fromCursor call before initialization would read column 0 for every field.
     */
    private int prefixIndex;
    private int givenNameIndex;
    private int familyNameIndex;
    private int middleNameIndex;
    private int suffixIndex;
    private int phoneticGivenNameIndex;
    private int phoneticMiddleNameIndex;
    private int phoneticFamilyNameIndex;

    //------------------------------------------------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------------------------------------------------

    public AndroidStructuredNameStorage()
    {
        // Passes the structured-name mime type to the base class, which ties this storage to that
        // data kind.
        super(DataMimeType.STRUCTURED_NAME);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Member functions
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // From class AndroidStorageBase
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void addColumnNames(Set<String> columnNames)
    {
        // The shared columns go in first so that AndroidCommonData.fromCursor can later find them.
        // Because columnNames is a Set, a column that another storage already added is kept only
        // once.
        addCommonColumnNames(columnNames);

        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredName.SUFFIX);
    }

    @Override
    public void initColumnNameIndex(Cursor cursor)
    {
        // Shared columns are resolved first. getColumnIndexOrThrow throws IllegalArgumentException
        // when a name is missing, so the cursor must come from a query that used the set built by
        // addColumnNames.
        initCommonColumnNameIndex(cursor);

        displayNameIndex          = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
        familyNameIndex           = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        givenNameIndex            = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        middleNameIndex           = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
        phoneticFamilyNameIndex   = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME);
        phoneticGivenNameIndex    = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME);
        phoneticMiddleNameIndex   = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME);
        prefixIndex               = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
        suffixIndex               = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.SUFFIX);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor cursor)
    {
        // The common part is read first because the account filter below depends on its account
        // type. For filtered rows the method returns null, so callers of fromCursor must expect
        // null.
        AndroidCommonData acd = AndroidCommonData.fromCursor(cursor, getCommonIndex());

        // Names stored by WhatsApp accounts are ignored.
        if (acd.getAccountType().equals(WHATSAPP_IDENTIFIER)) return null;

        // Each getString may return null for an empty column, and those nulls are passed into
        // StructuredName unchanged.
        String displayName = cursor.getString(displayNameIndex);
        String familyName = cursor.getString(familyNameIndex);
        String givenName = cursor.getString(givenNameIndex);
        String middleName = cursor.getString(middleNameIndex);
        String phoneticFamilyName = cursor.getString(phoneticFamilyNameIndex);
        String phoneticGivenName = cursor.getString(phoneticGivenNameIndex);
        String phoneticMiddleName = cursor.getString(phoneticMiddleNameIndex);
        String prefix = cursor.getString(prefixIndex);
        String suffix = cursor.getString(suffixIndex);

        // The constructor is positional, so the arguments must keep this order: display, family,
        // given and middle name, the three phonetic parts, prefix, suffix, then the common data.
        StructuredName name = new StructuredName
        (
                displayName,
                familyName,
                givenName,
                middleName,
                phoneticFamilyName,
                phoneticGivenName,
                phoneticMiddleName,
                prefix,
                suffix,
                acd
            );

        return name;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface data)
    {
        // The cast throws ClassCastException for any other kind of data, so this must only receive
        // objects produced for the structured-name type.
        StructuredName name = (StructuredName)data;

        // Only the nine name columns are put here, and none of the common data fields is added by
        // this method.
        ContentValues cv = new ContentValues();

        // A null getter result is stored as an explicit null value. Writing these values therefore
        // clears the matching column rather than leaving it unchanged.
        cv.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME         , name.getDisplayName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME          , name.getFamilyName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME           , name.getGivenName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME          , name.getMiddleName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME , name.getPhoneticFamilyName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME  , name.getPhoneticGivenName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME , name.getPhoneticMiddleName());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX               , name.getPrefix());
        cv.put(ContactsContract.CommonDataKinds.StructuredName.SUFFIX               , name.getSuffix());

        return cv;
    }
}
