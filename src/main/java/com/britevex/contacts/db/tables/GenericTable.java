/*
 * Defines a general-purpose table made of a descriptor, sixteen text columns and two blobs.
 * Callers give their own meaning to the data columns. The schema builder, the select-list builder
 * and add all walk DATA_COLUMNS in the same order, so a value's position in the data array chooses
 * its column. A subclass or caller can reuse the layout under another table name.
 */
package com.britevex.contacts.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.DB;

public class GenericTable extends SimpleTable {
    public static final String TABLE_NAME_V1 = "GenericTable_v1";

    public static final String DESCRIPTOR = "descriptor";
    public static final String BLOB0 = "blob0";
    public static final String BLOB1 = "blob1";


    public static final String DATA00 = "data00";
    public static final String DATA01 = "data01";
    public static final String DATA02 = "data02";
    public static final String DATA03 = "data03";
    public static final String DATA04 = "data04";
    public static final String DATA05 = "data05";
    public static final String DATA06 = "data06";
    public static final String DATA07 = "data07";
    public static final String DATA08 = "data08";
    public static final String DATA09 = "data09";

    public static final String DATA10 = "data10";
    public static final String DATA11 = "data11";
    public static final String DATA12 = "data12";
    public static final String DATA13 = "data13";
    public static final String DATA14 = "data14";
    public static final String DATA15 = "data15";

    /**
     * The position in this array is the index used by add: data[0] goes to data00 and data[15]
     * goes to data15. Adding a name here widens the schema, the select list and the limit in add
     * together.
     */
    protected static final String[] DATA_COLUMNS = {
            DATA00, DATA01, DATA02, DATA03, DATA04, DATA05, DATA06, DATA07, DATA08, DATA09,
            DATA10, DATA11, DATA12, DATA13, DATA14, DATA15
    };


    public GenericTable(SQLiteDatabase myDB) {
        super(myDB,TABLE_NAME_V1);
    }

    /**
     * Lets the same layout be created under any table name. Every method reads getTableName, so
     * they all follow the name given here.
     */
    public GenericTable(SQLiteDatabase myDB, String tableName) {
        super(myDB,tableName);
    }

    @Override
    public void createIfNotExists() throws SQLiteException {
        if (myDB == null) {
            throw new SQLiteException("No database object to create contact table");
        }
        StringBuilder sqlStatement = new StringBuilder(DB.createTable(getTableName()));
        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addText(DESCRIPTOR));


        for (int i = 0; i< DATA_COLUMNS.length; i++) {
            sqlStatement.append(DB.addText(DATA_COLUMNS[i]));
        }

        sqlStatement.append(DB.addBlob(BLOB0));
        sqlStatement.append(DB.addBlob(BLOB1, true));


        String statement = sqlStatement.toString();

        myDB.execSQL(statement);
    }

    /**
     * An empty alias gives unqualified names: "_id, descriptor, data00, …, data15, blob0, blob1".
     * The alias "g" gives "g._id, g.descriptor, g.data00, …". Unlike the Contact and Event
     * versions, this one also accepts "".
     */
    public String getAllColumnsQuery(String id) {
        String firstIdTag = id + ".";
        String idTag = ", " + id + ".";
        if (id.equals("")) {
            firstIdTag="";
            idTag = ", " ;
        }

        StringBuilder b = new StringBuilder(firstIdTag);
        b.append("_id"); b.append(idTag);
        b.append(DESCRIPTOR); 

        for (int i = 0; i< DATA_COLUMNS.length; i++) {
            b.append(idTag);b.append(DATA_COLUMNS[i]);
        }

        b.append(idTag);b.append(BLOB0);
        b.append(idTag);b.append(BLOB1);

        return b.toString();
    }


    /**
     * The data array may be shorter than DATA_COLUMNS, and the columns it does not reach are not
     * written. A longer array throws before anything is inserted. Null blobs are left out of the
     * insert, not written as values. Returns the new row id and throws when there is no database.
     */
    public long add(String descriptor, String data[], byte[] blob0, byte[] blob1) throws Exception {
        if (myDB==null) throw new Exception("No database");

        ContentValues values = new ContentValues();
        values.put(DESCRIPTOR, descriptor);

        if (data.length>DATA_COLUMNS.length) throw new Exception("The data contains more entries("+data.length+") than supported by the database("+DATA_COLUMNS.length+")");

        for (int i=0; i<data.length; i++) {
            values.put(DATA_COLUMNS[i], data[i]);
        }
        if (blob0!=null) values.put(BLOB0, blob0);
        if (blob1!=null) values.put(BLOB1, blob1);

        long rowId = myDB.insertOrThrow(getTableName(), null, values);

        return rowId;
    }


}
