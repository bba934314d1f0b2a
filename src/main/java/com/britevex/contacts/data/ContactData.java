/*
 * Holds one contact as this app sees it: device contact id, lookup key, photo id, names, birthday
 * events and an optional linked LocalContact. Two display names are kept: the original one and a
 * calculated one, which getDisplayName returns and the DisplayNameInterface setter replaces. init
 * fills the object from either the linked LocalContact or the device contacts, then tries to find
 * the matching record on the other side and applies the display name preference last. fromCursor
 * builds an instance from rows of a device data query instead.
 */
package com.britevex.contacts.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthday.localcontact.data.ProfilePicture;
import com.britevex.birthday.localcontact.db.LocalContactDatabase;
import com.britevex.birthday.localcontact.query.ContactQuery;
import com.britevex.contacts.DisplayNameInterface;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.db.Query;
import com.britevex.contacts.db.ReadContacts;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactData implements DisplayNameInterface {
    /**
     * This value is used to indicate that no ContactId is defined for this object.
     */
    public static long UNDEFINED_ID = -1;
    
    protected String age = "";
    /**
     * Stays -1 until an id is set; getContactId then returns the text "-1".
     */
    protected long contactId = UNDEFINED_ID;
    protected String displayName = "";
    /**
     * The name callers see; it starts as the original name and is replaced through setDisplayName,
     * which is the DisplayNameInterface entry point used in init.
     */
    protected String displayNameCalculated = "";
    protected String photoId = "";
    protected String lookupKey = "";
    protected boolean hasBirthday = false;
    private String familyName = "";
    private String givenName = "";
    private String middleName = "";
    private String birthday;
    /**
     * May remain null until setEvents is called; getBirthdayEvent and getAge treat null as "no
     * events".
     */
    private ArrayList<EventInfo> events;
    private LocalContact friend = null;
    
    public ContactData() {}

    /**
     * The id text goes through Long.parseLong, so it must be a valid decimal number or a
     * NumberFormatException is thrown; ReadContacts validates it before calling. The calculated
     * name starts equal to the original one.
     */
    public ContactData(String contactId,String displayName,String photoId,String lookupKey,boolean hasBirthday){
        this.contactId=Long.parseLong(contactId);
        this.displayName=displayName;
        this.lookupKey=lookupKey;
        this.photoId=photoId;
        this.hasBirthday=hasBirthday;
        
        this.displayNameCalculated=displayName;
    }

    /**
     * ReadContacts uses this string form as a map key and for duplicate checks, so the same id
     * always yields the same text.
     */
    public String getContactId(){
        return Long.toString(this.contactId);
    }
    
    public String getOriginalDisplayName(){
        return this.displayName;
    }

    public String getDisplayName(){
        return this.displayNameCalculated;
    }
    
    public String getFamilyName(){
    	return this.familyName;
    }
    
    public String getGivenName(){
    	return this.givenName;
    }

    public String getLookupKey() {
        return this.lookupKey;
    }
    
    public String getMiddleName(){
    	return this.middleName;
    }

    public String getPhotoId(){
        return this.photoId;
    }

    public boolean hasBirthday(){
        return this.hasBirthday;
    }
    
    @Override
    public void setDisplayName(String displayName){
        this.displayNameCalculated = displayName;
    }
    
    public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
    
    public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
    
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
    
    /**
     * Both null and "" map to UNDEFINED_ID, which lets init pass the "" that determineContactFor
     * returns for "not found"; any other non-numeric text throws NumberFormatException.
     */
    public void setContactId(String contactId) {
    	if (contactId==null) {
    		this.contactId=UNDEFINED_ID;
    		return;
    	}
    	if (contactId.equals("")) {
    		this.contactId=UNDEFINED_ID;
    		return;    		
    	}
        this.contactId = Long.parseLong(contactId);
    }
    
    public void setOriginalDisplayName(String newDisplayName) {
        this.displayName = newDisplayName;
    }
    
    /**
     * Age text comes only from the first birthday event; it is empty when events are unset, when
     * no event is of birthday type, or when the marker value is returned.
     */
    public String getAge(){
        String result = "";
        EventInfo e = getBirthdayEvent();
        if (e!=null) {
            int a = e.getAge();
            // -99999 marks an unknown age
            if (a!=-99999) {
                result = Integer.toString(a);
            }
        }
        return result;
    }

    public void setBirthday(String birthday){
   		this.birthday=birthday;
    }
    
    public String getBirthday() {
        return this.birthday;
    }

    public void setEvents(ArrayList<EventInfo> events) {
		this.events = events;
	}
    
    /**
     * Scans in list order and returns the first BIRTHDAY event, so later birthday entries are
     * ignored; returns null when events is null or nothing matches.
     */
    public EventInfo getBirthdayEvent() {
        if (events!=null) {
            EventInfo e1 = null;
            for (EventInfo e2:events) {
                if (e2.getType()==EventInfo.Type.BIRTHDAY) {
                    e1 = e2;
                    break;
                }
            }
            return e1;
        }
        return null;
    }
    
    public LocalContact getFriend(){
    	return this.friend;
    }
    
    public void setFriend(LocalContact newFriend) {
		this.friend = newFriend;
	}
    
    /**
     * The picture comes only from the linked LocalContact; with no link it is null.
     */
    public ProfilePicture getPicture() {
        return ((this.friend==null)?null:this.friend.getSelectedPicture());
    }
    
    /**
     * Returns "" when either the LocalContact or its inner friend is missing, so callers get an
     * empty string rather than null in those cases.
     */
    public String getFacebookUID() {
    	if (this.friend==null) return "";
    	if (this.friend.getFriend()==null) return "";
    	return this.friend.getFriend().getUid();
    }
    
    public ArrayList<EventInfo> getEvents() {
        return this.events;
    }
    
    /**
     * contactId must be non-null because it is compared with "" below; an empty string means no
     * device contact is known yet.
     */
    public void init(Context activity,String contactId,LocalContact friend) {
        setContactId(contactId);
        setFriend(friend);
        boolean hasFriend = friend!=null;
        boolean hasContactId = !contactId.equals("");
        
        // Names from the linked LocalContact take precedence; the device contacts are only
        // consulted when there is no link.
        if (hasFriend) {
            String fb_displayName = friend.getDisplayName();
            setFamilyName(friend.getFamilyName());
            setGivenName(friend.getGivenName());
            setMiddleName(friend.getMiddleName());
            setOriginalDisplayName(fb_displayName);
            setDisplayName(fb_displayName);
        } else {
            if (hasContactId) {
                // The display name comes from the device by id. The one-element list makes
                // updateStructuredNames restrict its query to this id and fill the given, family
                // and middle names.
                String displayName = new Query(activity.getContentResolver()).getDisplayNameFromID(contactId);
                setOriginalDisplayName(displayName);
                setDisplayName(displayName);
                
                ArrayList<ContactData> contacts = new ArrayList<ContactData>();
                contacts.add(this);
                ReadContacts.updateStructuredNames(activity,contacts);     
            }
        }
        // With a link but no id, the device contact is looked up by given and family name; a ""
        // result leaves the id at UNDEFINED_ID.
        if (hasFriend&&!hasContactId) {
            setContactId(ReadContacts.determineContactFor(friend.getGivenName(),friend.getFamilyName(),activity));
        }
        // This must run after updateStructuredNames, because the local database is searched by the
        // names that step filled in. The database is closed again right after the lookup.
        if (hasContactId&&!hasFriend) {
            LocalContactDatabase ldb = new LocalContactDatabase();
            SQLiteDatabase db = ldb.openDB(activity);
            LocalContact friend2 = ContactQuery.getMatchingContact(db,getGivenName(),getFamilyName());
            setFriend(friend2);
            ldb.close();
        }
        // The preference is loaded first and then applied, in every branch and last, so it works
        // on the final names.
        DisplayNamePreference.getInstance().load(activity);
        DisplayNamePreference.getInstance().get().updateName(this);
    }
    
    /**
     * Every row is read to the end, but the cursor is not closed here, so the caller still owns
     * it. The first row supplies contact_id and lookup. Returns null for a null cursor or zero
     * rows.
     */
    public static ContactData fromCursor(Cursor cursor){
    	if (cursor == null) return null;
    	ContactData result = new ContactData();
    	boolean nameFound = false;
         while (cursor.moveToNext()) {
        	 if (nameFound==false) {
        		 nameFound=true;
        		 long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
        		 result.setContactId(contactId);
        		 String lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
        		 result.setLookupKey(lookupKey);
        	 }
        	 String mimetype = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
        	 // Only the structured-name row supplies names. data1 goes to the calculated display
        	 // name, while the original name stays "". If several such rows exist, the last one
        	 // wins.
        	 if(mimetype.equals("vnd.android.cursor.item/name")){
        		 result.setGivenName(cursor.getString(cursor.getColumnIndexOrThrow("data2")));
        		 result.setFamilyName(cursor.getString(cursor.getColumnIndexOrThrow("data3")));
        		 result.setMiddleName(cursor.getString(cursor.getColumnIndexOrThrow("data5")));
        		 result.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("data1")));
        	 }
         }
         if (!nameFound) {
        	 result = null;
         }
    	 return result;
    	
    }

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

    /**
     * Unlike the String overload, this stores the value as given, with no sentinel handling.
     */
    public void setContactId(long newId){
        this.contactId = newId;
    }

    public long getId(){
        return this.contactId;
    }
}
