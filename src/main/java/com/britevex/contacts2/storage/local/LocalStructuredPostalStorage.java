/*
 * Maps postal-address rows between a local cursor and StructuredPostal objects, and builds
 * ContentValues from a StructuredPostal for writing. An address is held in ten columns: nine text
 * parts (city, country, formatted address, label, neighborhood, PO box, postcode, region, street)
 * plus an integer type. Column positions are looked up once by initColumnNameIndex and reused by
 * fromCursor for each row, so the two calls share the index fields and must happen in that order
 * on the same cursor.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StructuredPostal;
import com.britevex.contacts2.storage.local.db.StructuredPostals;

import java.util.Set;

public class LocalStructuredPostalStorage extends LocalStorageBase {

    public LocalStructuredPostalStorage() {
        super(DataMimeType.STRUCTURED_POSTAL);
    }

    /**
     * One cached position per column; these depend on the projection order of the cursor given to
     * initColumnNameIndex.
     */
    private int idIndex;
    private int contactIdIndex;
    private int cityIndex;
    private int countryIndex;
    private int formattedAddressIndex;
    private int labelIndex;
    private int neighborhoodIndex;
    private int poboxIndex;
    private int postcodeIndex;
    private int regionIndex;
    private int streetIndex;
    private int typeIndex;

    @Override
    public void addColumnNames(Set<String> list) {
        // A Set lets several storages add the same shared id columns to one projection without
        // duplicates.
        list.add("data_id");
        list.add("contact_id_foreign_key");
        list.add(StructuredPostals.CITY);
        list.add(StructuredPostals.COUNTRY);
        list.add(StructuredPostals.FORMATTED_ADDRESS);
        list.add(StructuredPostals.LABEL);
        list.add(StructuredPostals.NEIGHBORHOOD);
        list.add(StructuredPostals.POBOX);
        list.add(StructuredPostals.POSTCODE);
        list.add(StructuredPostals.REGION);
        list.add(StructuredPostals.STREET);
        list.add(StructuredPostals.TYPE);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        // Throws IllegalArgumentException if any column is absent, so the cursor must come from a
        // query that uses these names.
        idIndex = c.getColumnIndexOrThrow("data_id");
        contactIdIndex = c.getColumnIndexOrThrow("contact_id_foreign_key");
        cityIndex = c.getColumnIndexOrThrow(StructuredPostals.CITY);
        countryIndex = c.getColumnIndexOrThrow(StructuredPostals.COUNTRY);
        formattedAddressIndex = c.getColumnIndexOrThrow(StructuredPostals.FORMATTED_ADDRESS);
        labelIndex = c.getColumnIndexOrThrow(StructuredPostals.LABEL);
        neighborhoodIndex = c.getColumnIndexOrThrow(StructuredPostals.NEIGHBORHOOD);
        poboxIndex = c.getColumnIndexOrThrow(StructuredPostals.POBOX);
        postcodeIndex = c.getColumnIndexOrThrow(StructuredPostals.POSTCODE);
        regionIndex = c.getColumnIndexOrThrow(StructuredPostals.REGION);
        streetIndex = c.getColumnIndexOrThrow(StructuredPostals.STREET);
        typeIndex = c.getColumnIndexOrThrow(StructuredPostals.TYPE);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        long dataId = c.getLong(idIndex);
        long contactId = c.getLong(contactIdIndex);
        String city = c.getString(cityIndex);
        String country = c.getString(countryIndex);
        String formattedAddress = c.getString(formattedAddressIndex);
        String label = c.getString(labelIndex);
        String neighborhood = c.getString(neighborhoodIndex);
        String pobox = c.getString(poboxIndex);
        String postcode = c.getString(postcodeIndex);
        String region = c.getString(regionIndex);
        String street = c.getString(streetIndex);
        // Type is the only numeric field; every other address part is read as a string.
        int type = c.getInt(typeIndex);

        // Arguments follow the same order as the columns above; swapping two string arguments
        // would still compile but put the values in the wrong fields.
        StructuredPostal postalAddress = new StructuredPostal(dataId,contactId,
                city,country,formattedAddress,label,neighborhood,pobox,postcode,region,street,type);
        return postalAddress;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface dataInterface) {
        // A null argument returns null, and an object that is not a StructuredPostal throws
        // ClassCastException at the cast.
        ContentValues cv = null;
        StructuredPostal postal = (StructuredPostal)dataInterface;

        if (postal!=null) {
            cv = new ContentValues();
            // Ten columns are written, the same ones fromCursor reads except data_id and the
            // contact key.
            cv.put(StructuredPostals.CITY, postal.getCity());
            cv.put(StructuredPostals.COUNTRY, postal.getCountry());
            cv.put(StructuredPostals.FORMATTED_ADDRESS, postal.getFormattedAddress());
            cv.put(StructuredPostals.LABEL, postal.getLabel());
            cv.put(StructuredPostals.NEIGHBORHOOD, postal.getNeighborhood());
            cv.put(StructuredPostals.POBOX, postal.getPobox());
            cv.put(StructuredPostals.POSTCODE, postal.getPostcode());
            cv.put(StructuredPostals.REGION, postal.getRegion());
            cv.put(StructuredPostals.STREET, postal.getStreet());
            cv.put(StructuredPostals.TYPE, postal.getType());
        }
        return cv;
    }

}
