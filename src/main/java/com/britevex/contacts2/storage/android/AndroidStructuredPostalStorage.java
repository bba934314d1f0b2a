/*
 * Converts contact-provider rows of the structured-postal kind into StructuredPostal objects and
 * back. It uses the same three-step read protocol: collect columns, resolve their indexes once per
 * cursor, then read rows through the cached indexes. Unlike the name storage it applies no account
 * filter, so fromCursor always returns a new object. The type column is read and written as an
 * integer, while the other nine columns are text.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StructuredPostal;

import java.util.Set;

public class AndroidStructuredPostalStorage extends AndroidStorageBase
{
    //------------------------------------------------------------------------------------------------------------------
    // Member variables
    //------------------------------------------------------------------------------------------------------------------

    private int cityIndex;
    /**
     * These are column positions in the current cursor, set by initColumnNameIndex. They stay 0
     * until that call, so reading earlier would take column 0 for every field.
     */
    private int countryIndex;
    private int formattedAddressIndex;
    private int labelIndex;
    private int neighborhoodIndex;
    private int poboxIndex;
    private int postcodeIndex;
    private int regionIndex;
    private int streetIndex;
    private int typeIndex;


    //------------------------------------------------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------------------------------------------------

    public AndroidStructuredPostalStorage()
    {
        // Passes the structured-postal mime type to the base class, which ties this storage to
        // postal data rows.
        super(DataMimeType.STRUCTURED_POSTAL);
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
        // Common columns go in first so that AndroidCommonData.fromCursor can locate them. The Set
        // keeps a shared column only once.
        addCommonColumnNames(columnNames);

        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.LABEL);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.POBOX);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
        columnNames.add(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
    }

    @Override
    public void initColumnNameIndex(Cursor cursor)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException for any missing column, so the
        // cursor's projection must include everything addColumnNames added.
        initCommonColumnNameIndex(cursor);

        cityIndex                 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
        countryIndex              = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);
        formattedAddressIndex     = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
        labelIndex                = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.LABEL);
        neighborhoodIndex         = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
        poboxIndex                = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POBOX);
        postcodeIndex             = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
        regionIndex               = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
        streetIndex               = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
        typeIndex                 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor cursor)
    {
        // The common fields are read through the base class's indexes. No account is excluded
        // here, so every row yields an object.
        AndroidCommonData acd = AndroidCommonData.fromCursor(cursor, getCommonIndex());

        // Text columns may be null, and such values are passed through unchanged.
        String city = cursor.getString(cityIndex);
        String country = cursor.getString(countryIndex);
        String formattedAddress = cursor.getString(formattedAddressIndex);
        String label = cursor.getString(labelIndex);
        String neighborhood = cursor.getString(neighborhoodIndex);
        String pobox = cursor.getString(poboxIndex);
        String postcode = cursor.getString(postcodeIndex);
        String region = cursor.getString(regionIndex);
        String street = cursor.getString(streetIndex);
        // TYPE holds the provider's integer address-type code. The label column carries the text
        // used when the type is the custom one.
        int type = cursor.getInt(typeIndex);

        // The argument order differs from the read order above: formatted address, type, label,
        // street, PO box, neighborhood, city, region, postcode, country, then the common data.
        // Keep this positional order when adding fields.
        StructuredPostal p = new StructuredPostal(
                formattedAddress,
                type,
                label,
                street,
                pobox,
                neighborhood,
                city,
                region,
                postcode,
                country,
                acd
            );

        return p;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface data)
    {
        // The cast throws ClassCastException for non-postal data, so only objects built for the
        // postal type may be passed.
        StructuredPostal postal = (StructuredPostal)data;

        // Only the ten postal columns are put, in the constructor's order, and no common-data
        // field is added.
        ContentValues cv = new ContentValues();

        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS      , postal.getFormattedAddress());
        // The integer type is stored as-is. A null text field is stored as an explicit null and
        // clears that column when used in an update.
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE                   , postal.getType());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL                  , postal.getLabel());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET                 , postal.getStreet());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX                  , postal.getPobox());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD           , postal.getNeighborhood());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY                   , postal.getCity());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION                 , postal.getRegion());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE               , postal.getPostcode());
        cv.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY                , postal.getCountry());

        return cv;
    }

}
