/*
 * Builds pieces of SQL text for the table classes and reads typed values from a Cursor by column
 * name. The add methods each produce one column definition for a CREATE TABLE statement, the
 * comparison helpers produce where-clause fragments with a ? placeholder, and the get methods read
 * a column as a string and then parse it.
 */
package com.britevex.contacts2.storage.local.db;

import android.database.Cursor;

public class DB_Utils {
    /**
     * Example: addText("givenname", false) gives " givenname TEXT, ", and with lastOne true it
     * gives " givenname TEXT);", so only the final column of a statement should pass true.
     */
    public static String addText(String str, boolean lastOne) {
        String result = " " + str + " TEXT";
        if (lastOne) {
            result = result + ");";
        } else {
            result = result + ", ";
        }
        return result;
    }

    public static String addInt(String str, boolean lastOne) {
        String result = " " + str + " INTEGER";
        if (lastOne) {
            result = result + ");";
        } else {
            result = result + ", ";
        }
        return result;
    }

    public static String addBlob(String str, boolean lastOne) {
        String result = " " + str + " BLOB";
        if (lastOne) {
            result = result + ");";
        } else {
            result = result + ", ";
        }
        return result;
    }
    /**
     * Example: isEqual("mimetype") gives "mimetype=?"; the value itself must be passed separately
     * as a selection argument.
     */
    public static String isEqual(String key) {
        return new StringBuilder(key)
        .append("=?").toString();
    }

    public static String isNotEqual(String key) {
        return new StringBuilder(key)
                .append("!=?").toString();
    }

    public static String lessThan(String columName) {
        return new StringBuilder(columName)
                .append("<?").toString();
    }

    // get Functions
    public static boolean getBool(Cursor c, String columnName) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text gives false.
        String boolString = c.getString(c.getColumnIndexOrThrow(columnName));
        return Boolean.parseBoolean(boolString);
    }

    public static String getString(Cursor c, String columnName) {
        String boolString = c.getString(c.getColumnIndexOrThrow(columnName));
        return boolString;
    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric text; the overload below
     * returns defaultValue instead.
     */
    public static long getLong(Cursor c, String columnName) {
        String boolString = c.getString(c.getColumnIndexOrThrow(columnName));
        return Long.parseLong(boolString);
    }

    public static long getLong(Cursor c, String columnName, long defaultValue) {
        long result=defaultValue;
        String boolString = c.getString(c.getColumnIndexOrThrow(columnName));
        try {
            result = Long.parseLong(boolString);
        } catch (NumberFormatException ignored) {}
        return result;
    }
}
