/*
 * Maps the parts of a postal address onto the first ten generic data columns of the shared data
 * table, in order from formatted address, city, country and label through to type, and gives the
 * MIME type that marks such rows.
 */
package com.britevex.contacts2.storage.local.db;

public class StructuredPostals {
    
    public static final String MIME_TYPE = "com.britevex.StructuredPostals";

    public static final String FORMATTED_ADDRESS = DataTable.DATA_1_TO_15[0];
    public static final String CITY = DataTable.DATA_1_TO_15[1];
    public static final String COUNTRY = DataTable.DATA_1_TO_15[2];
    public static final String LABEL = DataTable.DATA_1_TO_15[3];
    public static final String NEIGHBORHOOD = DataTable.DATA_1_TO_15[4];
    public static final String POBOX = DataTable.DATA_1_TO_15[5];
    public static final String POSTCODE = DataTable.DATA_1_TO_15[6];
    public static final String REGION = DataTable.DATA_1_TO_15[7];
    public static final String STREET = DataTable.DATA_1_TO_15[8];
    public static final String TYPE = DataTable.DATA_1_TO_15[9];
}
