/*
 * Reads contact data from the local SQLite database by joining the contacts table to the data
 * table on the contact id, returning raw cursors ordered by that id, along with a row count,
 * section boundaries and photos. Each query method opens a new LocalContactDatabase and stores it
 * in lcd, replacing the previous one. The cursor methods leave the database open, so the caller
 * must call close() after it has finished with the cursor. getCount and determineSections close it
 * themselves in a finally block.
 */
package com.britevex.contacts2.storage.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.LocalContactDataProviderInterface;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.utils.SetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocalContactDataFromDatabase implements LocalContactDataProviderInterface {
	
	/**
	 * addColumnNames swaps the single "*" in this query for an explicit column list.
	 */
	public final static String QUERY="SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key";

	LocalContactDatabase lcd = null;

    public Cursor getContactCursor(Context context, String selection, String[] values) {
    	lcd=new LocalContactDatabase();
    	SQLiteDatabase db = lcd.openDB(context);
    	Cursor result;

    	if (db==null) result=null;
    	else {
    		// The query binds values[0] to b.contact_id_foreign_key, and selection is appended
    		// right after that placeholder. So selection must start with any further condition,
    		// such as " AND ...", and values must hold one argument per "?" in order.
    		String query = "SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key WHERE b.contact_id_foreign_key=?"+selection+" ORDER BY b.contact_id_foreign_key";
    		result=db.rawQuery(query, values);
    	}
    	return result;
    }

    public Cursor getContactDataCursor(Context context, Set<String> fieldNames, String selection, String[] values) {
    	lcd=new LocalContactDatabase();
    	SQLiteDatabase db = lcd.openDB(context);
    	Cursor result;

    	if (db==null) result=null;
    	else {
        	String query=QUERY;

        	if ((fieldNames!=null)&&(fieldNames.size()>0)) query=addColumnNames(fieldNames,query);

      		// selection is appended as is, so it must bring its own leading " WHERE ..." clause,
      		// or be an empty string to read every row.
      		query+=selection;
      		
    		query+=" ORDER BY b.contact_id_foreign_key";
    		result=db.rawQuery(query, values);
    	}
    	return result;
    }

	/**
	 * Joins the names with ", " in SetUtils.toArray order and puts them in place of "*". For
	 * example, {a, b} gives "SELECT a, b FROM contacts ...". allNames[0] is read unchecked, so the
	 * caller must pass a non-empty set.
	 */
	private String addColumnNames(Set<String> fieldNames, String query) {
		String[] allNames = SetUtils.toArray(fieldNames);

		StringBuilder names = new StringBuilder(allNames[0]);
		for (int i=1;i<allNames.length;i++) {
			names.append(", ");
			names.append(allNames[i]);
		}
		
		String result = query.replace("*", names.toString());
		return result;
	}

	/**
	 * Closes only the database opened by the most recent query method. Clearing lcd makes a second
	 * call do nothing.
	 */
	public void close() {
		if (lcd!=null) {
			lcd.close();
			lcd = null;
		}
		return;
	}

	public Bitmap getPhoto(Context context, ProfilePicture profilePicture) {
		Bitmap bitmap;
		
    	if ((context==null)||(profilePicture==null)) bitmap = null;
    	else {
    		String filename=profilePicture.getFileName();
    		bitmap=ContactPhoto.getLocalPhoto(filename, context);
    	}
    	
    	return bitmap;
	}
	
    public static File getProfileImageFile() {
    	File file=new File(Environment.getExternalStorageDirectory(), DatabaseStandards.PROFILE_IMAGES_PATH).getAbsoluteFile();
        return file;
    }

	public int getCount(Context context) {
		int result;

		lcd=new LocalContactDatabase();
    	SQLiteDatabase db = lcd.openDB(context);
    	
    	if (db==null) {
    		result=0;
    	} else {
    		try {
        		result=ContactTable.getCount(db);
    		} finally {
    			lcd.close();
    		}
    	}
    	
    	return result;
	}

	/**
	 * Records the first id, every sectionSize-th id after it, and the last id plus one as an
	 * exclusive upper bound. For example, ids 3, 5, 8, 9, 12 with sectionSize 2 give 3, 8, 12, 13.
	 * sectionSize must be above zero, or the loop never advances.
	 */
	public List<Long> determineSections(Context context, int sectionSize) {
		List<Long> sectionSeperators=new ArrayList<Long>();
		
		lcd=new LocalContactDatabase();
    	SQLiteDatabase db = lcd.openDB(context);
		
		if (db!=null) {
			try {
				List<Long> ids = ContactTable.getAllIds(db);
				// An empty table gives an empty list, and the finally block still closes the
				// database.
				if (ids.isEmpty()) return sectionSeperators;
				
				sectionSeperators.add(ids.get(0));
				
				for (int i=sectionSize;i<ids.size();i+=sectionSize) sectionSeperators.add(ids.get(i));
				
				sectionSeperators.add(ids.get(ids.size()-1)+1);
				
			} finally {
				lcd.close();
			}
		}
		
		return sectionSeperators;
	}

}
