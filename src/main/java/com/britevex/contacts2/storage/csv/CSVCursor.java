/*
 * Presents a semicolon-separated CSV stream as a forward-only Android Cursor. The header row that
 * ReadCSVFile reads supplies the column names, and each moveToNext pulls one more record from the
 * CSVReader into currentRow. Typed getters parse the current row's strings on demand and treat the
 * literal text "null" as a database null, which matches how WriteCSVFile writes nulls and base64
 * blobs. Callers must call moveToNext before reading any value, because currentRow starts unset.
 * All positioning methods except moveToNext return false.
 */
package com.britevex.contacts2.storage.csv;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import au.com.bytecode.opencsv.CSVReader;

import com.britevex.base.LogEx;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CSVCursor implements android.database.Cursor {
	protected CSVReader csvReader = null;
	protected boolean csvReaderClosed = false;
	/**
	 * Despite its name, this maps each column name to its index. If the header repeats a name, the
	 * later column wins.
	 */
	protected Map<String,Integer> columnIndexToNameMap = new HashMap<String,Integer>();
	protected String[] columnNames;
	/**
	 * Zero-based position of the row held in currentRow. It advances only after a first row has
	 * been read.
	 */
	protected int currentRowIndex = 0;
	protected String[] currentRow;
	protected boolean endReached = false;

    public CSVCursor(CSVReader csvReader, String[] columnNames) {
        this.csvReader = csvReader;
        this.columnNames = columnNames;
        // A null reader makes the cursor report itself closed from the start.
        this.csvReaderClosed = (csvReader == null ? true : false);
        
        for (int i=0; i<columnNames.length;i++) {
        	String columnName = columnNames[i];
        	columnIndexToNameMap.put(columnName, i);
        }
    }


	@Override
	public void close() {
		if (csvReader != null) {
			try {
				// Closing the CSVReader also closes the underlying stream. Setting the field to
				// null makes isClosed return true and turns later close calls into no-ops.
				csvReader.close();
			} catch (IOException e) {
			}
			csvReader = null;
		}
	}

	@Override
	public void copyStringToBuffer(int columnIndex,
			android.database.CharArrayBuffer buffer) {
		throw new RuntimeException("Not yet implemented");
	}

	@Override
	@Deprecated
	public void deactivate() {
		close();
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		String data = currentRow[columnIndex];
        // Blob cells hold base64 text, and the literal null stands for a null blob; for example
        // "AQI=" decodes to the two bytes 1 and 2.
        byte[] blob = (data.equals("null") ? null : Base64.decode(data, Base64.DEFAULT));
        return blob;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getColumnIndex(String columnName) {
		Integer columnIndex = columnIndexToNameMap.get(columnName); 
		// Returns -1 for an unknown name, as the Cursor contract expects.
		return (columnIndex == null ? -1 : columnIndex);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		Integer columnIndex = columnIndexToNameMap.get(columnName); 
		if (columnIndex == null) {
			throw new IllegalArgumentException(columnName + " is not a valid column");
		}
		return columnIndex;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public double getDouble(int columnIndex) {
		String data = getString(columnIndex);
		// A null cell gives -1 rather than 0, and non-numeric text throws NumberFormatException;
		// the same applies to the other numeric getters.
		return (data == null ? -1 : Double.parseDouble(data));
	}

	@Override
	public Bundle getExtras() {
		return null;
	}

	@Override
	public void setExtras(Bundle extras) {
	}

	@Override
	public float getFloat(int columnIndex) {
		String data = getString(columnIndex);
		return (data == null ? -1 : Float.parseFloat(data));
	}

	@Override
	public int getInt(int columnIndex) {
		String data = getString(columnIndex);
		return (data == null ? -1 : Integer.parseInt(data));
	}

	@Override
	public long getLong(int columnIndex) {
		String data = getString(columnIndex);
		return (data == null ? -1 : Long.parseLong(data));
	}

	@Override
	public int getPosition() {
		return currentRowIndex;
	}

	@Override
	public short getShort(int columnIndex) {
		String data = getString(columnIndex);
		return (data == null ? -1 : Short.parseShort(data));
	}

	@Override
	public String getString(int columnIndex) {
		// currentRow stays null until the first successful moveToNext, so calling this earlier
		// throws NullPointerException. An index beyond the row's length throws
		// ArrayIndexOutOfBoundsException.
		String data = currentRow[columnIndex];
		if (data.equals("null")) data = null;
		return data;
	}

	@Override
	public int getType(int columnIndex) {
		return 0;
	}

	@Override
	public boolean getWantsAllOnMoveCalls() {
		return false;
	}

	@Override
	public boolean isAfterLast() {
		return endReached;
	}

	@Override
	public boolean isBeforeFirst() {
		return false;
	}

	@Override
	public boolean isClosed() {
		return (csvReader == null ? true : csvReaderClosed);
	}

	@Override
	public boolean isFirst() {
		// This is also true before the first move, because the index starts at 0.
		return (currentRowIndex==0);
	}

	@Override
	public boolean isLast() {
		return false;
	}

	@Override
	public boolean isNull(int columnIndex) {
		String data = currentRow[columnIndex];
		// A cell counts as null when it is absent or holds the literal text null.
		return (data == null ? true : data.equals("null"));
	}

	@Override
	public boolean move(int offset) {
		return false;
	}

	@Override
	public boolean moveToFirst() {
		return false;
	}

	@Override
	public boolean moveToLast() {
		return false;
	}

	@Override
	public boolean moveToNext() {
		try {
			// The index advances only when a row is already current. Three successful calls
			// therefore give positions 0, 1 and 2, and a fourth call that hits the end leaves it
			// at 3.
			if (currentRow != null) currentRowIndex++;
			currentRow = csvReader.readNext();
			if (currentRow != null) return true;
			// After the end, currentRow is null, so the getters throw until no further rows exist.
			endReached = true;
		} catch (IOException e) {
			// A read error is logged and reported as false, but endReached stays false, so
			// isAfterLast does not report the failure.
			LogEx.e(getClass(), e);
		}
		return false;
	}

	@Override
	public boolean moveToPosition(int position) {
		return false;
	}

	@Override
	public boolean moveToPrevious() {
		return false;
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	@Deprecated
	public boolean requery() {
		return false;
	}

	@Override
	public Bundle respond(Bundle extras) {
		return null;
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}


	@Override
	public Uri getNotificationUri() {
		return null;
	}
}
