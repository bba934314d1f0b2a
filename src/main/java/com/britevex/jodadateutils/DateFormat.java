package com.britevex.jodadateutils;

/**
 * Date.toString(LocalDate, boolean, DateFormat) switches over every value and returns null for one
 * without a case.
 */
public enum DateFormat
{
    LOCAL_DATABASE_FORMAT,  // MM/DD/YYYY or MM/DD
    ISO_8601_DATE,          // YYYY-MM-DD
    ISO_8601_SIMPLE_DATE,   // YYYYMMDD
    ISO_8601_DATE_AND_TIME, // YYYY-MM-DDThh:mm:ss[.1234]-XX:XX or YYYY-MM-DDThh:mm:ss.1234Z
    MIDDLE_ENDIAN,          // DD/MM/YYYY
    UNIX_TIME               // ms since 1970
}
