/*
 * Maps a fixed-shape table with an _id key, a text descriptor, sixteen text data columns and two
 * blob columns. The table is named GenericTable_v1 unless a name is given. createIfNotExists
 * builds the schema from the DB helpers. add stores a string array positionally into data00
 * onward, and get reads a row back into ContentValues keyed by the same column names.
 * getAllColumnsQuery lists the columns in the schema's order, and all writes go through
 * GenericDatabase transactions.
 */
package com.britevex.genericdatabase;

import android.content.ContentValues;
import android.database.Cursor;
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
	 * The order here defines the positional mapping, where data[i] goes to DATA_COLUMNS[i]. Its
	 * length of sixteen is the most add accepts.
	 */
	protected static final String[] DATA_COLUMNS = {
		DATA00,DATA01,DATA02,DATA03,DATA04,DATA05,DATA06,DATA07,DATA08,DATA09,
		DATA10,DATA11,DATA12,DATA13,DATA14,DATA15};

	public GenericTable(GenericDatabase myDB) {
		super(myDB,TABLE_NAME_V1);
	}
	
	public GenericTable(GenericDatabase myDB,String TableName) {
		super(myDB,TableName);
	}
	
	public void createIfNotExists() throws SQLiteException {
		if (myDB == null) {
			throw new SQLiteException("No database object to create contact table");
		}
		
		StringBuilder sqlStatement = new StringBuilder(DB.createTable(getTableName()));
		sqlStatement.append(DB.addID());
		sqlStatement.append(DB.addText(DESCRIPTOR));
		for (int i=0; i<DATA_COLUMNS.length; i++) {
			sqlStatement.append(DB.addText(DATA_COLUMNS[i]));
		}
		sqlStatement.append(DB.addBlob(BLOB0));
		sqlStatement.append(DB.addBlob(BLOB1, true));
		
		String statement = sqlStatement.toString();
		
		// The CREATE statement runs inside its own transaction, which joins any outer one the
		// caller has opened.
		myDB.beginTransaction();
		myDB.getDatabase().execSQL(statement);
		myDB.commit();
	}
	
	public String getAllColumnsQuery(String prefix) {
		String firstIdTag = prefix + ".";
		String idTag = ", " + prefix +".";
		// An empty prefix gives "_id, descriptor, data00, …, blob1", while prefix "g" gives
		// "g._id, g.descriptor, …". The prefix must not be null.
		if (prefix.equals(""))
		{	
			firstIdTag = "";
			idTag = ", ";
		}
		StringBuilder b = new StringBuilder(firstIdTag);
		b.append("_id");
		b.append(idTag);
		b.append(DESCRIPTOR);
		for (int i=0; i<DATA_COLUMNS.length; i++) {
			b.append(idTag);
			b.append(DATA_COLUMNS[i]);
		}
		b.append(idTag);
		b.append(BLOB0);
		b.append(idTag);
		b.append(BLOB1);
		return b.toString();
	}
	
	public long add(String descriptor, String[] data,byte[] blob0,byte[] blob1) throws Exception {
		if (myDB==null)
			throw new Exception("No database");
		
		ContentValues values = new ContentValues();
		
		values.put(DESCRIPTOR, descriptor);
		
		// More than sixteen entries are rejected before anything is written. With fewer entries,
		// the remaining data columns are left out of the insert.
		if (data.length>DATA_COLUMNS.length) {
			throw new Exception("The data contains more entries(" + data.length + ") than supported by the database(" + DATA_COLUMNS.length + ")");
		}
		for (int i=0; i<data.length; i++) {
			values.put(DATA_COLUMNS[i], data[i]);
		}
		
		// A null blob is left out of values instead of being stored as an explicit value.
		if (blob0!=null)
			values.put(BLOB0, blob0);
		if (blob1!=null)
			values.put(BLOB1, blob1);
		
		// Stays -1 when the insert fails, because the SQLiteException is caught and the
		// transaction rolled back without rethrowing.
		long rowId = -1;
		
		myDB.beginTransaction();
		try {
			rowId = myDB.getDatabase().insertOrThrow(getTableName(), null, values);
			myDB.commit();
		} catch  (SQLiteException e) {
			myDB.rollback();
		}
		
		return rowId;
	}

	
	public ContentValues get(long rowId) {
		ContentValues result = new ContentValues();
		
		// getRow returns null when there is no GenericDatabase, and the method then returns an
		// empty ContentValues.
		Cursor c = getRow(rowId);
		if (c != null)
			try {
				// Only the first matching row is read; with no match the result stays empty.
				if (c.moveToNext()) {
					result.put(DESCRIPTOR, c.getString(c.getColumnIndex(DESCRIPTOR)));
					for (int i=0; i<DATA_COLUMNS.length; i++) {
						String columnName = DATA_COLUMNS[i];
						
						int index = c.getColumnIndex(columnName);
						// A column missing from the cursor is skipped, so a table with fewer
						// columns can still be read.
						if (index>=0) {
							String data = c.getString(index);
							result.put(columnName, data);
						}
					}
					
					int index = c.getColumnIndex(BLOB0);
					if (index>=0) {
						result.put(BLOB0, c.getBlob(index));
					}
					index = c.getColumnIndex(BLOB1);
					if (index>=0) {
						result.put(BLOB1, c.getBlob(index));
					}
				}
			} finally {
				c.close();
			}
		
		return result;
	}
}
