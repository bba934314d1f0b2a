/*
 * Builds pieces of CREATE TABLE statements and selection clauses. Each add helper returns one
 * column definition with a leading space, ended by ", " or, when isLast is true, by ");" which
 * closes the column list; for example addInt("contact_id_foreign_key", false) gives "
 * contact_id_foreign_key INTEGER, ".
 */
package com.britevex.birthday.localcontact.db;

public class DB_Utils {
    public static String addText(String aText, boolean isLast) {
        String result = " " + aText + " TEXT";

        if (isLast)
            result += ");";
        else
            result += ", ";
        return result;
    }

    public static String addInt(String aText, boolean isLast) {
        String result = " " + aText+ " INTEGER";

        if (isLast)
            result += ");";
        else
            result += ", ";
        return result;
    }

    public static String addBlob(String aText, boolean isLast) {
        String result = " " + aText+ " BLOB";

        if (isLast)
            result += ");";
        else
            result += ", ";
        return result;
    }

    /**
     * Yields a placeholder clause such as "mimetype=?", whose value is then passed separately as a
     * selection argument.
     */
    public static String isEqual(String operand) {
        StringBuilder result = new StringBuilder(operand);
        result.append("=?");
        return result.toString();
    }
}
