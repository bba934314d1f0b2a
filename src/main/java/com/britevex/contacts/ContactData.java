/*
 * Holds one contact's ids, names, birthday text, events and an optional linked FacebookFriend, and
 * exposes the names through DisplayNameInterface, which ContactSorting compares on. Two display
 * names are kept: the original one, set by the full constructor or setOriginalDisplayName, and a
 * calculated one that getDisplayName returns and setDisplayName replaces. getAge works out the age
 * text from the first BIRTHDAY event in the event list.
 */
package com.britevex.contacts;

import com.britevex.fb.FacebookFriend;

import java.util.ArrayList;

public class ContactData implements DisplayNameInterface
{
    protected String age = "";

    protected String contactId = "";
    protected String displayName = "";
    /**
     * Starts equal to the original name in the full constructor; after that only setDisplayName
     * changes it, so the two names can differ.
     */
    protected String displayNameCalculated = "";
    protected String photoId = "";
    protected String lookupKey = "";
    protected boolean hasBirthday = false;

    private String familyName = "";
    private String  givenName = "";
    private String middleName = "";

    /**
     * Free-form birthday text, separate from the BIRTHDAY event that getAge uses; it starts null,
     * unlike the string fields above.
     */
    private String birthday;

    private FacebookFriend friend = null;

    /**
     * Null until setEvents is called, and getBirthdayEvent treats null as no birthday; setEvents
     * stores the caller's list itself.
     */
    private ArrayList<EventInfo> events;

    public ContactData()
    {
    }


    public ContactData( String contactId, String displayName, String photoId, String lookupKey, boolean hasBirthday)
    {
        this.contactId = contactId;
        this.displayName = displayName;
        this.lookupKey = lookupKey;
        this.photoId = photoId;
        this.hasBirthday = hasBirthday;
        this.displayNameCalculated = displayName;
    }

    public String getContactId() {
        return contactId;
    }

    public String getOriginalDisplayName()
    {
        return displayName;
    }

	@Override
	public String getDisplayName()
	{		
		return displayNameCalculated;
	}

    @Override
    public String getFamilyName()
    {   return familyName;    }

    @Override
    public String getGivenName()
    {   return  givenName;    }


    public String getLookupKey() {
		return lookupKey;
	}

    @Override
    public String getMiddleName()
    {
        return middleName;
    }

    public String getPhotoId() {
		return photoId;
	}

	public boolean hasBirthday() {
		return hasBirthday;
	}

    @Override
    public void setDisplayName( String value )
    {
        displayNameCalculated = value;
    }

    public void setFamilyName( String value )
    {   familyName = value;    }

    public void setGivenName( String value )
    {   givenName = value;    }

    public void setMiddleName( String value )
    {
        middleName = value;
    }

    public void setContactId( String value )
    {
        contactId = value;
        // A null id is stored as an empty string, so getContactId returns non-null after this
        // call.
        if (this.contactId == null)
            this.contactId = "";
    }

    public void setOriginalDisplayName( String value )
    {   displayName = value;    };


    public String getAge() {
		// Gives an empty string when there is no birthday event or its age is unknown, otherwise
		// the age as text, e.g. 42 gives "42"; the age field is not read here.
		String age = "";
		EventInfo birthday = getBirthdayEvent();
		if (birthday != null)
		{
            int theAge = birthday.getAge();

            // -99999 marks an unknown age
            if (theAge != -99999)
                age = Integer.toString(theAge);
		}
		
		return age;
	}


    public void setBirthday( String  birthday )
    {
        this.birthday = birthday;
    }

    public String getBirthday()
    {
        return birthday;
    }
    

    public void setEvents( ArrayList<EventInfo> value )
    {
        events = value;
    }

    public EventInfo getBirthdayEvent()
    {
        if (events == null)
            return null;

        EventInfo result = null;

        // Returns the first BIRTHDAY entry in list order; later ones are ignored, and result stays
        // null when none matches.
        for (EventInfo e : events)
        {
            if  ( e.getType() == EventInfo.Type.BIRTHDAY)
                return e;
        }
        return result;
    }

    public FacebookFriend getFriend()
    {
        return  friend;
    }

    public void setFriend( FacebookFriend value )
    {
        friend = value;
    }

    public String getFacebookUID()
    {
        // Empty string rather than null when no friend is linked.
        return (friend == null)? "" : friend.getUid();
    }

    public ArrayList<EventInfo> getEvents()
    {
        return  events;
    }

}
