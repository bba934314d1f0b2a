/*
 * Models one row of the Android aggregation-exceptions table, a type code plus a pair of raw
 * contact ids. getExceptions loads every row from the cursor the provider supplies. mergeIsOk uses
 * that list to refuse to merge two contacts whose raw contacts are marked as separated.
 */
package com.britevex.contacts2.data.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.storage.AndroidContactDataProviderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AggregationException extends ContactDatabaseData {
	
	/**
	 * -1 marks fields not yet read from a cursor; the checks below treat type 0 as automatic, 1 as
	 * merged and 2 as separated.
	 */
	protected int type = -1;
	protected long rawContactId1 = -1;
	protected long rawContactId2 = -1;
	
	public AggregationException() {
		
	}

	public AggregationException(int type, long rawContactId1, long rawContactId2) {
		this.type = type;
		this.rawContactId1 = rawContactId1;
		this.rawContactId2 = rawContactId2;
	}

	public int getType() {
		return type;
	}

	public long getRawContactId1() {
		return rawContactId1;
	}

	public long getRawContactId2() {
		return rawContactId2;
	}
	
	public boolean isAutomatic() {
		return (type == 0);
	}
	
	public boolean isMerged() {
		return (type == 1);
	}
	
	public boolean isSeparated() {
		return (type == 2);
	}
	
	public void fromCursor(Cursor cursor) {
		type = getInt(cursor,"type"); 
		rawContactId1 = getLong(cursor,"raw_contact_id1");
		rawContactId2 = getLong(cursor,"raw_contact_id2");		
	}
	
	/**
	 * Returns empty values, so none of these fields are written back through it.
	 */
	public ContentValues toContentValues() { return new ContentValues(); }
	
	public static List<AggregationException> getExceptions(Context context,AndroidContactDataProviderInterface contactCursor) {
		List<AggregationException> result = new ArrayList<AggregationException>();
		
		Cursor cursor = contactCursor.getExceptionsCursor(context);
		// A null cursor yields an empty list, and the finally block closes the cursor even if
		// reading a row throws.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					AggregationException ae = new AggregationException();
					ae.fromCursor(cursor);
					result.add(ae);
				}
			} finally {
				cursor.close();
			}
		}
		
		return result;
	}

    /**
     * Checks each separation pair in both orders, because either contact may hold raw contact id1.
     * For example, a separated row (5, 9) blocks a contact with raw ids {5} from merging with one
     * holding {9}, whichever is passed first. Merged and automatic rows are ignored, and an empty
     * list always allows the merge.
     */
    public static boolean mergeIsOk(Contact contact1, Contact contact2, List<AggregationException> exceptions) {
		// check for separation exceptions
		for(AggregationException ae: exceptions) {
			if (ae.isSeparated()) {
				Set<Long> rawContactIds1 = contact1.getAndroidContact().getRawContactIds();
				Set<Long> rawContactIds2 = contact2.getAndroidContact().getRawContactIds();
				                        
				boolean rawContactId1Matches1 = rawContactIds1.contains(ae.getRawContactId1()); 
				boolean rawContactId2Matches2 = rawContactIds2.contains(ae.getRawContactId2());
				if ((rawContactId1Matches1) && (rawContactId2Matches2)) {
					return false;
				}
				
				boolean rawContactId2Matches1 = rawContactIds1.contains(ae.getRawContactId2());
				boolean rawContactId1Matches2 = rawContactIds2.contains(ae.getRawContactId1());
				if ((rawContactId2Matches1) && (rawContactId1Matches2)) {
					return false;
				}
			}
		}
	
		return true;
    }


}
