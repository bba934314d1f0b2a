/*
 * Compares a stored contact with a freshly read copy to decide what changed. contactUpdated checks
 * the name fields. eventUpdated classifies the birthday so that a birthday edited locally is not
 * overwritten by a changed cached birthday string on the Friend.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.StringUtils;

import org.joda.time.LocalDate;

public class DiffContacts {
	
	public enum EventDifference {
		NEW_EVENT_ADDED,
		EVENT_UPDATED,
		UNCHANGED
	}
	
	public static boolean contactUpdated(Contact existing, Contact updated) {
		
		boolean fChanged = false;
		// equals is called on the existing contact's values, so those must be non-null; a null in
		// the updated contact counts as a change.
		if (!existing.getFamilyName().equals(updated.getFamilyName())) fChanged = true;
		boolean gChanged = false;
		if (!existing.getGivenName().equals(updated.getGivenName())) gChanged = true;
		boolean mChanged = false;
		if (!existing.getMiddleName().equals(updated.getMiddleName())) mChanged = true;
		boolean dChanged = false;
		if (!existing.getOriginalDisplayName().equals(updated.getOriginalDisplayName())) dChanged = true;	
		
		return fChanged || gChanged || mChanged || dChanged;
	}
	
	 public static EventDifference eventUpdated(Contact existing, Contact updated) {
		 EventDifference d;
		 
		 // When either contact lacks a Friend, the result is UNCHANGED.
		 if (existing.hasFriend() && updated.hasFriend()) {
			 Event existingBirthday = existing.getBirthdayEvent();
			 Event updatedBirthday = updated.getBirthdayEvent();

			 // A birthday that disappeared from the updated contact is reported as UNCHANGED, not
			 // as a removal.
			 if ((existingBirthday==null) && (updatedBirthday==null)) d = EventDifference.UNCHANGED;
			 else if ((existingBirthday!=null) && (updatedBirthday==null)) d = EventDifference.UNCHANGED;
			 else if ((existingBirthday==null) && (updatedBirthday!=null)) d = EventDifference.NEW_EVENT_ADDED;
			 else {
				 String existingCachedBirthday = existing.getFriend().getBirthday();
				 String updatedCachedBirthday = updated.getFriend().getBirthday();
				 if (StringUtils.areEqual(existingCachedBirthday, updatedCachedBirthday)) d = EventDifference.UNCHANGED;
				 else {
					 Date existingBirthdayDate = Date.parseDate(existingCachedBirthday);
					 // If the old cached string cannot be parsed, the result is UNCHANGED.
					 if (existingBirthdayDate==null) d = EventDifference.UNCHANGED;
					 else {
						 LocalDate existingCachedLocalDate = existingBirthdayDate.toDateTime();
						 LocalDate eventLocalDate = existingBirthday.getDateForEvent();
						 boolean localEventWasModifiedByUser = false;
						 // If the stored event date no longer equals the date parsed from the old
						 // cached string, the event was edited locally, so the local value is kept
						 // and UNCHANGED is returned. Only an untouched event yields
						 // EVENT_UPDATED.
						 if (!existingCachedLocalDate.equals(eventLocalDate)) localEventWasModifiedByUser = true;
						 if (localEventWasModifiedByUser) d = EventDifference.UNCHANGED;
						 else d = EventDifference.EVENT_UPDATED;
						 
					 }
				 }
						 
			 }

		 } else d = EventDifference.UNCHANGED;
		 
		 return d;
	 }
}
