/*
 * Loads the device contacts on a background thread for ContactsActivity. doInBackground queries
 * all contacts and keeps rows that pass the visibility, id and name checks as ContactData. It then
 * fills structured names and drops adjacent duplicates; onPostExecute hands the list to the
 * activity on the UI thread. The static helpers are also used by ContactData.init.
 */
package com.britevex.contacts.db;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.britevex.birthdayviewer.preferences.InvisibleContactsPreferences;
import com.britevex.contacts.activities.ContactsActivity;
import com.britevex.contacts.data.ContactData;
import com.britevex.utils.Convert;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadContacts extends AsyncTask<Void,Integer,ArrayList<ContactData> > {
	ContactsActivity theActivity = null;

	public ReadContacts(ContactsActivity actifity) {
		this.theActivity = actifity;		
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<ContactData> doInBackground(Void... params) {
    // The preferences are loaded before the flag is read, so the flag reflects the stored setting.
    InvisibleContactsPreferences.load(this.theActivity);
    final boolean showInvisible = InvisibleContactsPreferences.showInvisible();

    publishProgress(0);
    ArrayList<ContactData> contacts = new ArrayList<ContactData>();
    Cursor contact = (new Query(this.theActivity.getContentResolver())).getAllContacts();
    if(contact != null)
    {
        contacts.ensureCapacity(contact.getCount());

        int contactIdIndex = contact.getColumnIndex(ContactsContract.Contacts._ID);
        int lookupKeyIndex = contact.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
        int inVisibleGroup = contact.getColumnIndex(ContactsContract.Contacts.IN_VISIBLE_GROUP);
        int displayNameIndex = contact.getColumnIndex(Phone.DISPLAY_NAME);
        int photoIdIndex = contact.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
        
        String contactId;
        String lookupKey;
        String inVisible;
        String displayName;
        String photoId;
        while(contact.moveToNext())
        {
            contactId = contact.getString(contactIdIndex);
            lookupKey=contact.getString(lookupKeyIndex);
            inVisible=contact.getString(inVisibleGroup);
        	displayName=contact.getString(displayNameIndex);
        	photoId=contact.getString(photoIdIndex);
        	
            // A row is kept when invisible contacts are shown or the row is in a visible group,
            // its id parses as both an integer and a long, and its name and lookup key are
            // non-null. Every kept contact is marked as having a birthday.
            if(showInvisible||Convert.isTrue(inVisible))
            {
                if (Convert.isValidInteger(contactId)&&Convert.isValidLong(contactId))
                {
                    if ((displayName!=null)&&(lookupKey!=null))
                    {
                        ContactData c = new ContactData(contactId, displayName,photoId,lookupKey,true);
                        contacts.add(c);
                    }
                }
            }
        }
        contact.close();
        // Names must be filled before filtering, because contactsAreTheSame compares given and
        // family names, which are "" until updateStructuredNames runs.
        updateStructuredNames(this.theActivity,contacts);
        contacts = filterDuplicates(contacts);
        publishProgress(100);
    }
    
    // With a null cursor the result is an empty list and progress 100 is never published.
    return contacts;   		
	}
	
    /**
     * Compares each contact only with the last one kept, so duplicates are removed only when
     * adjacent. For example, ids 1, 2, 1 with different keys and names all stay.
     */
    public static ArrayList<ContactData> filterDuplicates(ArrayList<ContactData> contacts){
    	ArrayList<ContactData> filtered = new ArrayList<ContactData>(contacts.size());
    	ContactData previous = null;
    	for (ContactData current:contacts) {
    		if (previous==null) {
    			previous=current;
    			filtered.add(current);
    		} else {
    			if (!contactsAreTheSame(previous,current)) {
        			previous=current;
        			filtered.add(current);
    			}
    		}
    	}
    	return filtered;
    }
    
    /**
     * Counts as the same when the ids match or the lookup keys match; otherwise both the family
     * and the given names must be equal and non-empty. Two "Ann Lee" entries with different ids
     * match, while two entries with empty family names never match by name.
     */
    private static boolean contactsAreTheSame(ContactData previous,ContactData current){
    	boolean result = true;
    	if (previous.getContactId().equals(current.getContactId())) return result;
    	if (previous.getLookupKey().equals(current.getLookupKey())) return result;
    	
    	boolean familyNameEquals = ((previous.getFamilyName().equals(current.getFamilyName())&&(!previous.getFamilyName().equals(""))));
    	boolean givenNameEquals = ((previous.getGivenName().equals(current.getGivenName())&&(!previous.getGivenName().equals(""))));
    	
    	result = familyNameEquals && givenNameEquals;
    	
    	return result;
    }

	@Override
	protected void onPostExecute(ArrayList<ContactData> result) {
		super.onPostExecute(result);
		// Runs on the UI thread, so the activity receives the list there.
		theActivity.setContacts(result);
	}
	
	   /**
	    * Indexes the contacts by id text; if ids repeat, only the last object with that id is
	    * updated. For exactly one contact the name query is restricted to its id; otherwise null
	    * is passed. Rows with neither a given nor a family name are skipped, and null parts never
	    * overwrite existing values.
	    */
	   public static void updateStructuredNames(Context theActivity,ArrayList<ContactData> contacts) {
	        HashMap<String, ContactData> infoByContactId = new HashMap<String, ContactData>();
	        for (ContactData e:contacts) {
	            infoByContactId.put(e.getContactId(),e);
	        }
	        Query q = new Query(theActivity.getContentResolver());
	        String selectedContactId = null; 
	        if (contacts.size()==1) selectedContactId = contacts.get(0).getContactId();
	        Cursor nameCursor = q.getStructuredNames(selectedContactId);
	        if (nameCursor!=null){
	            int contactIdIndex = nameCursor.getColumnIndex(Data.CONTACT_ID);
	            int familyNameIndex = nameCursor.getColumnIndex(StructuredName.FAMILY_NAME);
	            int givenNameIndex = nameCursor.getColumnIndex(StructuredName.GIVEN_NAME);
	            int middleNameIndex = nameCursor.getColumnIndex(StructuredName.MIDDLE_NAME);
	            
	            while(nameCursor.moveToNext()) {
	                String contactId = nameCursor.getString(contactIdIndex);
	                String familyName = nameCursor.getString(familyNameIndex);
	                String givenName = nameCursor.getString(givenNameIndex);
	                String middleName = nameCursor.getString(middleNameIndex);
	                
	                if ((familyName!=null)||(givenName!=null)){
	                    ContactData e = infoByContactId.get(contactId);
	                    if (e!=null) {
	                        if (familyName!=null) {
	                        	e.setFamilyName(familyName);
	                        }
	                        if (givenName!=null) {
	                        	e.setGivenName(givenName);
	                        }
	                        if (middleName!=null) {
	                            e.setMiddleName(middleName);
	                        }
	                    }
	                }
	            }
	            nameCursor.close();
	        }
	    }
	   	   
	   /**
	    * 
	    * @param givenName
	    * @param familyName
	    * @param context
	    * @return A contact id. If none was found this returns an empty string ("")
	    */
    public static String determineContactFor(String givenName,String familyName,Context context) {
        // Returns the first non-null contact id among the rows matching both names, or "" when
        // there is no match or no cursor.
        String result="";
        Query q = new Query(context.getContentResolver());
        Cursor c = q.getStructuredNamesFor(givenName, familyName);
        if (c!=null) {
            int contactIdIndex = c.getColumnIndex(Data.CONTACT_ID);
            
            while(c.moveToNext()) {
                String contactId = c.getString(contactIdIndex);
                if (contactId!=null) {
                    result=contactId;
                    break;
                }
            }
            c.close();
        }
        return result;
    }
}
