package com.britevex.utils;

import android.database.Cursor;

import com.britevex.contacts2.storage.local.db.DB_Utils;

/**
 * DB_Utils plus the start of a CREATE statement, the _id column, column helpers that are not the
 * last one, and getters for booleans, ints and strings with a default.
 * Example: createTable("t") + addID() + addText("a", true) gives
 * "CREATE TABLE IF NOT EXISTS t ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  a TEXT);".
 */
public class DB extends DB_Utils {
    public static String createTable(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (";
    }

    public static String addID() {
        return " _id INTEGER PRIMARY KEY AUTOINCREMENT, ";
    }

    public static String addText(String str) {
        return addText(str, false);
    }

    public static String addInt(String str) {
        return addInt(str, false);
    }

    public static String addBlob(String str) {
        return addBlob(str, false);
    }

    public static boolean getBoolean(Cursor c, String columnName) {
        return getBool(c, columnName);
    }

    public static int getInt(Cursor c, String columnName) {
        return c.getInt(c.getColumnIndexOrThrow(columnName));
    }

    /**
     * A null value yields defaultValue.
     */
    public static String getString(Cursor c, String columnName, String defaultValue) {
        String result = getString(c, columnName);
        if (result == null) result = defaultValue;
        return result;
    }
}
