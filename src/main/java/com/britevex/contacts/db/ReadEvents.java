/*
 * Reads contact events from the contacts provider into EventInfo objects, adds structured names,
 * and can collapse duplicate events. readEvents filters and parses rows under a static lock and
 * ends by calling updateStructuredNames, which matches name rows to events by contact id.
 * filterDuplicateEvents runs separately on a filled list: it compares each event with the last one
 * kept, drops or merges matches through namesAndTypesAreTheSame and mergeEvents, and finally uses
 * ContactIdBucket to give all events of a contact the friend found on one of them.
 */
package com.britevex.contacts.db;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.ContactsContract;

import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthdayviewer.preferences.InvisibleContactsPreferences;
import com.britevex.calendar.CustomCalendar;
import com.britevex.contacts.EventInfo;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.Convert;
import com.britevex.utils.LogEx;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDate;

public class ReadEvents
{
    /**
     * Shared by all readEvents calls, so only one thread at a time clears, fills and name-updates
     * a list from the provider.
     */
    private static Object sLock = new Object();
    
	public static void readEvents(Context theActivity, ArrayList<EventInfo> events)
	{
        readEvents(theActivity,events,null);
	}

	public static void readEvents(Context theActivity, ArrayList<EventInfo> events, String theContactId)
	{
        // The setting is loaded before the lock is taken; rows outside visible groups are kept
        // only when it is on.
        InvisibleContactsPreferences.load(theActivity);
    	boolean showInvisible = InvisibleContactsPreferences.showInvisible();

        synchronized (sLock)
        {
            // The caller's list is emptied first, so a null cursor leaves it empty and no names
            // are updated.
            events.clear();

            Query q = new Query(theActivity.getContentResolver());
            Cursor birthdayCursor = q.getAllEvents(theContactId);
    
            if (birthdayCursor!=null)
            {
                events.ensureCapacity(birthdayCursor.getCount()); 
            	
    	    	int lIdPosition = birthdayCursor.getColumnIndex(ContactsContract.Contacts._ID);
    	    	int lLookupKeyPosition = birthdayCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
    	    	int lContactIdPosition = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID);
                int lRawContactIdPosition = birthdayCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
    	    	int lBirthdayPosition = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
    	    	int lBirthdayTypePosition = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
    	    	int lBirthdayTypeCustomPosition = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL);
    	    	int lBirthdayInVisibleGroupPosition = birthdayCursor.getColumnIndex(ContactsContract.Contacts.IN_VISIBLE_GROUP);
    	    	int lDisplayNamePosition = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME_PRIMARY);
    	    	int lCustomCalendarPosition = birthdayCursor.getColumnIndex(CustomCalendar.CALENDAR_SYSTEM_DATA);
    	    	try
    	    	{
	    			while (birthdayCursor.moveToNext())
	    			{
	    				String lId = birthdayCursor.getString(lIdPosition);
	    				String lLookupKey = birthdayCursor.getString(lLookupKeyPosition);
	    				String lContactId = birthdayCursor.getString(lContactIdPosition);
	                    String lRawContactId = birthdayCursor.getString(lRawContactIdPosition);
	    				String lBirthday = birthdayCursor.getString(lBirthdayPosition);
	    				String lBirthdayType = birthdayCursor.getString(lBirthdayTypePosition);
	    				String lBirthdayTypeCustom = birthdayCursor.getString(lBirthdayTypeCustomPosition);
	    				String lInVisibleGroup = birthdayCursor.getString(lBirthdayInVisibleGroupPosition);
	    				String lDisplayName = birthdayCursor.getString(lDisplayNamePosition);
	    				String lCustomCalendar = birthdayCursor.getString(lCustomCalendarPosition);
	    				
	    				// A row is kept only if it is visible or invisible rows are shown, and
	    				// every field the EventInfo needs is present; the label and calendar
	    				// columns may be null.
	    				if 	(
	    						((showInvisible) || (Convert.isTrue(lInVisibleGroup))) &&
	    						(lId!=null) &&
	    						(lLookupKey!=null) &&
	    						(lContactId!=null) &&
	                            (lRawContactId!=null) &&
	    						(lBirthday!=null) &&
	    						(lBirthdayType!=null) &&
	    						(lDisplayName!=null)
	    					)
	    				{
				            // Rows whose date string cannot be parsed, or whose parsed date gives
				            // no LocalDate, are skipped without logging.
				            Date theDate = Date.parseDate(lBirthday);
				            if (theDate!=null)
				            {
				                LocalDate birthday = theDate.toDateTime();      
				                if (birthday!=null)
				                {
		    						EventInfo.Type theType = EventInfo.stringToType(lBirthdayType);
				    	
		    						// Rows whose type string stringToType maps to UNDEFINED are
		    						// dropped.
		    						if (theType!=EventInfo.Type.UNDEFINED)
		    						{
		    							// A null label becomes an empty string, so events never
		    							// carry a null label.
		    							if (lBirthdayTypeCustom==null) lBirthdayTypeCustom = "";
		    							
		    							int system = CustomCalendar.fromDatabase(lCustomCalendar);
		    							
		    							EventInfo e = new EventInfo(
		    								    lId,lContactId,lRawContactId,lDisplayName,"","",
		    								    lBirthdayTypeCustom,theType,birthday,
		    								    theDate,system
		    								    );
		    						    e.setLookupKey(lLookupKey);
		    						    
		    							events.add(e);
		    						}
				                }
				            }
	    				}
	    			}
    	    	}
    	    	catch (SQLiteDiskIOException e)
    	    	{
    	    		// A disk I/O failure ends the loop early but keeps the events read so far; the
    	    		// finally block still closes the cursor.
    	    		LogEx.e(ReadEvents.class, e);
    	    	}
    	    	finally
    	    	{
    	    		birthdayCursor.close();
    	    	}
    	    	
    	    	// Names are added after the cursor is closed but still inside the lock, so other
    	    	// readers wait until events are complete.
    	    	updateStructuredNames(theActivity,events);
            }
        }
	}

    /**
     * Groups events by contact id, then walks every structured-name row once and copies its
     * non-null family, given and middle names onto each event of that contact. Rows with neither
     * family nor given name are ignored, and when a contact has several name rows, a later row
     * overwrites names set by an earlier one.
     */
    public static void updateStructuredNames(Context theActivity, ArrayList<EventInfo> events)
    {
        HashMap<String,ArrayList<EventInfo>> infoByContactId = new HashMap<String,ArrayList<EventInfo>>();
        
        for (EventInfo e:events)
        {
            String key = e.getContactId();
            
            ArrayList<EventInfo> eventsPerId = infoByContactId.get(key);
            if (eventsPerId==null)
            {
                eventsPerId = new ArrayList<EventInfo>();
                infoByContactId.put(key,eventsPerId);
            }
            eventsPerId.add(e);
        }
        Cursor structuredNameCursor = null;
        try
        {
            Query q = new Query(theActivity.getContentResolver());
            structuredNameCursor = q.getStructuredNames(null);
            if (structuredNameCursor==null)
                return;

            int lContactIdPosition = structuredNameCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            int lFamilyNamePosition = structuredNameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
            int lGivenNamePosition = structuredNameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            int lMiddleNamePosition = structuredNameCursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);

            while ( structuredNameCursor.moveToNext())
            {
                String lContactId = structuredNameCursor.getString(lContactIdPosition);
                String lFamilyName = structuredNameCursor.getString(lFamilyNamePosition);
                String lGivenName = structuredNameCursor.getString(lGivenNamePosition);
                String lMiddleName = structuredNameCursor.getString(lMiddleNamePosition);

                if ((lFamilyName!=null) || (lGivenName!=null))
                {
                    // Name rows for contacts with no loaded event find no list and are skipped.
                    ArrayList<EventInfo> eventsPerId = infoByContactId.get(lContactId);
                    if (eventsPerId!=null)
                    for (EventInfo e: eventsPerId)
                    {
                        if (lFamilyName!=null) e.setFamilyName(lFamilyName);
                        if (lGivenName!=null) e.setGivenName(lGivenName);
                        if (lMiddleName!=null) e.setMiddleName(lMiddleName);
                    }
                }
            }
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            // Corruption or a bad cursor position is logged and ends the update; names already
            // copied stay on the events.
            LogEx.e(ReadEvents.class,e);
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            LogEx.e(ReadEvents.class, e);
        }
        finally
        {
            if (structuredNameCursor!=null) structuredNameCursor.close();                   
        }
    }
	
	/**
	 * Returns a new list in which matching events are collapsed, comparing each event only with
	 * the last one kept, so duplicates are found only when they are adjacent in the input. The
	 * input list is changed: its first element is removed. keepFacebook decides whether an event
	 * with a friend, or one following a Facebook event, stays as its own entry or is folded into
	 * its match.
	 */
	public static ArrayList<EventInfo> filterDuplicateEvents(ArrayList<EventInfo> events,boolean keepFacebook)
	{
		// An empty list is returned as is, not copied.
		if (events.size()<1) return events;
		
		ArrayList<EventInfo> result = new ArrayList<EventInfo>(events.size());
		ContactIdBucket contactIdToEvents = new ContactIdBucket();
		
		EventInfo previous = events.get(0);
		result.add(previous);
		// Removing the first element lets the loop start at the second; previous always holds the
		// last kept event.
		events.remove(previous);
        contactIdToEvents.add(previous);
		
		for (EventInfo e: events)
		{
			if (namesAndTypesAreTheSame(previous,e))
			{
				if (e.hasFriend())
				{
					if (keepFacebook)
					{
						previous = e;
						result.add(e);
						contactIdToEvents.add(e);
					}
					else
					{
						// Without keepFacebook the matching event with a friend is dropped, and
						// its friend and ids move onto the kept event if that one had none.
						mergeEvents(e,previous);
					}
				}
				else
				{
				    if (previous.isFromFacebook())
				    {
				    	if (keepFacebook)
                        {
                            previous = e;
                            result.add(e);                            
                            contactIdToEvents.add(e);
                        }
				    	else
				    	{
				    		// The kept Facebook event is swapped out for the current one, which
				    		// takes over its friend and ids; the removed event stays in the
				    		// bucket.
				    		result.remove(previous);
				    		mergeEvents(previous,e);
				    		previous = e;
				    		result.add(e);
				    		contactIdToEvents.add(e);
				    	}
				    }
				    else
				    {
	                    // A plain duplicate is not kept; only its id is recorded on the kept
	                    // event.
	                    previous.addDuplicateId(e.getId());				    	
				    }
				}
			}
			else
			{
				previous = e;
				result.add(e);
                contactIdToEvents.add(e);
			}
		}
		
		contactIdToEvents.normalizeFriends();
		
		return result;
	}

	/**
	 * Returns true when both events have the same type and date and belong to the same person.
	 * Without years, dates are compared by getNextBirthday; with years, by original date plus
	 * calendar system; one with a year and one without never match. The person matches on equal
	 * non-empty contact id, else display name ignoring case, else both family and given names
	 * ignoring case. Example: two events dated 3 May 1990 in one calendar, contact ids 12 and 40,
	 * names Ann Lee and ann lee, give true.
	 */
	public static boolean namesAndTypesAreTheSame(EventInfo previous, EventInfo current)
	{
		boolean result = false;
		
		if (previous.getType().equals(current.getType()))
		{
			boolean previousIsNotBirthday = previous.getTheDate().isHaveYear();
			boolean currentIsNotBirthday = current.getTheDate().isHaveYear();
			
			boolean previousIsBirthday = !previousIsNotBirthday;
			boolean currentIsBirthday = !currentIsNotBirthday;
			
			boolean calendarsAreTheSame = previous.getCalendar()==current.getCalendar();
			boolean datesAreTheSame = false;
			if (previousIsBirthday && currentIsBirthday)
			{
				datesAreTheSame = previous.getNextBirthday().equals(current.getNextBirthday());
			}
			else if (previousIsNotBirthday && currentIsNotBirthday)
			{
				datesAreTheSame = calendarsAreTheSame && previous.getOriginalDate().equals(current.getOriginalDate());
			}
			
			if (datesAreTheSame)
			{
				if  (
						(previous.getContactId().equals(current.getContactId())) &&
						(!previous.getContactId().equals(""))
					)
				{
					result = true;
				}
				else
				{
					boolean displayNamesMatch = previous.getDisplayName().toLowerCase().equals(current.getDisplayName().toLowerCase()) &&
											    !previous.getDisplayName().equals("");
					
					if (displayNamesMatch)
					{
						result = true;
					}
					else
					{
						boolean familyNamesMatch = previous.getFamilyName().toLowerCase().equals(current.getFamilyName().toLowerCase()) &&
								                   !previous.getFamilyName().equals("");
						boolean givenNamesMatch = previous.getGivenName().toLowerCase().equals(current.getGivenName().toLowerCase()) &&
                				                      !previous.getGivenName().equals("");
						
						if ((familyNamesMatch) && (givenNamesMatch))
						{
							result = true;
						}
						
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Moves the friend from source to target only when source has one and target has none, then
	 * adds every id of source as a duplicate id of target; otherwise neither event changes.
	 */
	private static void mergeEvents(EventInfo source, EventInfo target)
	{
		if (source.getFriend()!=null)
		{
			if (target.getFriend()==null)
			{
				target.setFriend(source.getFriend());
				for (String id: source.getAllIds()) target.addDuplicateId(id);
			}
		}
	}
	
	/**
	 * Groups events by contact id; events with a null or empty id are ignored and take no part in
	 * normalizeFriends.
	 */
	public static class ContactIdBucket extends HashMap<String,ArrayList<EventInfo>>
	{
	    public void add(EventInfo e)
	    {
	        if (e!=null)
	        {
	            String key = e.getContactId();
	            if ((key!=null) && (!key.equals("")))
	            {
	                ArrayList<EventInfo> events = get(key);
	                
	                if (events==null)
	                {
	                    events = new ArrayList<EventInfo>();
	                    put(key,events);
	                }
	                    
	                events.add(e);
	            }
	        }
	    }
	    
	    /**
	     * For each contact, the first event in insertion order with a friend supplies it, and that
	     * friend is set on every event of the contact, replacing any other. Example: A with no
	     * friend, B with F and C with G under one id all end up with F.
	     */
	    public void normalizeFriends()
	    {
	        for (String key : keySet())
	        {
	            ArrayList<EventInfo> events = get(key);
	            
	            LocalContact friend = null;
	            for (EventInfo e:events)
	            {
	                if (e.hasFriend())
	                {
	                    friend = e.getFriend();
	                    break;
	                }
	            }
	            
	            if (friend != null)
	            {
	                for (EventInfo e:events)
	                {
	                    e.setFriend(friend);
	                }
	            }
	        }
	    }
	}
}
