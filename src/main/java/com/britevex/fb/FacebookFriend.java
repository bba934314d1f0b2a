/*
 * Holds one Facebook friend's names, photo and birthday, and works out the birthday's next
 * occurrence and the friend's age. Both constructors run the same steps in a fixed order: parse
 * the uid, then parseDate, then initLocalDate, then updateNextBirthday, because each step reads
 * fields set by the one before it. The photo Bitmap and its loaded flag change only through
 * setPhoto, which also signals photoSubject so that observers can refresh. toJSON writes the same
 * keys that the JSON constructor reads.
 */
package com.britevex.fb;

import android.graphics.Bitmap;

import com.britevex.birthday.Preferences;
import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.HebrewDate;
import com.britevex.contacts.DisplayNameInterface;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.EventSortingInterface;
import com.britevex.jodadateutils.Today;
import com.britevex.utils.LogEx;
import com.britevex.utils.Subject;

import org.joda.time.Days;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a friend from Facebook, with the name, UID, birthday etc.
 */

public class FacebookFriend implements EventSortingInterface, DisplayNameInterface
{
	String uid;
	/**
	 * Stays 0 when uid is null or not a decimal number, because Long.parseLong then throws
	 * NumberFormatException, which is caught as IllegalArgumentException.
	 */
	Long uidValue = 0L;
	int monthOfYear = 1;
	int dayOfMonth;
	/**
	 * 1972 is a leap year, so a birthday given without a year, such as "2/29", still builds a
	 * valid LocalDate.
	 */
	int year = 1972;
	boolean hasBirthday = false;
	/**
	 * Each constructor overwrites this with the result of parseDate, which is true only when the
	 * string has a third, numeric year part.
	 */
	boolean hasYear = true;
	String birthday_original;
	LocalDate birthday = null;
	/**
	 * Stays null unless hasBirthday is true; it is set only by updateNextBirthday, and getAge
	 * reads it.
	 */
	LocalDate nextBirthday;

	String photoURL = "";
	String profileURL = "";
	
	String givenName;
	String familyName;
	String middleName;
	String displayName = "";
	/**
	 * Keeps the name as first loaded, so setDisplayName never changes what toJSON writes under
	 * "name".
	 */
	String originalDisplayname = "";

	Bitmap photo = null;
	boolean photoLoaded = false;
	Subject photoSubject = new Subject();
	
	private EventInfo event;

	/**
	 * Reads birthday_original as month/day[/year] and sets the fields step by step, returning
	 * whether a year was found. For "7/15", monthOfYear is 7, dayOfMonth is 15 and hasBirthday is
	 * true, but the method returns false and year stays 1972. For "7/15/1985", it returns true and
	 * year is 1985. A month outside 1..12 is still stored in monthOfYear, but hasBirthday stays
	 * false.
	 */
	protected boolean parseDate()
	{
		boolean result = false;
		// original format: month/day/year
		
		hasBirthday = false;
		// Reset here so that a string with no year does not keep an earlier parsed year.
		year = 1972;
		
		String [] elements = birthday_original.split("/");
		if (elements.length >= 2)
		{
			try
			{
				monthOfYear = Integer.parseInt(elements[0]);
				if ((elements.length != 1) && ((monthOfYear >= 1) && (monthOfYear <= 12)))
				{
					dayOfMonth = Integer.parseInt(elements[1]);
					if ((dayOfMonth >= 1) && (dayOfMonth <= 31))
					{
						hasBirthday = true;
						if (elements.length != 2)
						{
							year = Integer.parseInt(elements[2]);
							result = true;
						}
					}
				}
			}
			catch (NumberFormatException e)
			{
				// When the year part is not a number, hasBirthday is already true, so the friend
				// keeps a yearless birthday.
				LogEx.e(FacebookFriend.class.getName(),e);
			}
		}
		return result;
	}
	
	protected void initLocalDate()
	{
		if (hasBirthday)
		{
			try
			{
				// The day is only checked against 1..31 during parsing, so "2/30/1990" reaches
				// this point and fails here.
				birthday = new LocalDate(year, monthOfYear, dayOfMonth); // joda-time
			}
			catch (IllegalFieldValueException e)
			{
				String message = "Date: "+birthday_original+" - "+e.getMessage();
				LogEx.e(FacebookFriend.class, message);
				// An invalid day-month combination clears hasBirthday and returns before the event
				// is built, so getEvent returns null for this friend.
				hasBirthday = false;
				return;
			}
			
			this.event = new EventInfo(this);
		}
	}
	
	public String getBirthday_original()
	{
		return birthday_original;
	}

	public int getDayOfMonth()
	{
		return dayOfMonth;
	}

	public String getGivenName()
	{
		return givenName;
	}

	public String getUid()
	{
		return uid;
	}
	
	public Long getUidValue()
	{
		return uidValue;
	}

	public boolean hasYear()
	{
		return hasYear;
	}

	public boolean hasBirthday()
	{
		return hasBirthday;
	}
	
	public String getFamilyName()
	{
		return familyName;
	}

	public String getMiddleName()
	{
		return middleName;
	}

	public int getMonthOfYear()
	{
		return monthOfYear;
	}

	public String getDisplayName()
	{
		return displayName;
	}
	
	public Bitmap getPhoto()
	{
		return photo;
	}
	
	public boolean isPhotoLoaded()
	{
		return photoLoaded;
	}
	
	public Subject getPhotoSubject()
	{
		return photoSubject;
	}	

	public String getPhotoURL()
	{
		return photoURL;
	}


	public String getProfileURL()
	{
		return profileURL;
	}

	public int getYear()
	{
		return year;
	}	

	/**
	 * None of these setters re-run parsing or updateNextBirthday, so hasBirthday, event and
	 * nextBirthday keep the values computed in the constructor.
	 */
	public void setBirthday_original(String birthday_original)
	{
		this.birthday_original = birthday_original;
	}

	public void setDayOfMonth(int dayOfMonth)
	{
		this.dayOfMonth = dayOfMonth;
	}

	public void setGivenname(String givenName)
	{
		this.givenName = givenName;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setHasYear(boolean hasYear)
	{
		this.hasYear = hasYear;
	}

	public void setFamilyName(String familyName)
	{
		this.familyName = familyName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	public void setMonthOfYear(int monthOfYear)
	{
		// Out-of-range months are ignored, and the previous month is kept.
		if ((monthOfYear < 1) || (monthOfYear > 12)) return;
		this.monthOfYear = monthOfYear;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setPhoto(Bitmap photo)
	{
		// The old bitmap is recycled only when the photo is being cleared. Replacing it with
		// another non-null bitmap leaves the old one unrecycled.
		if ( (this.photo != null) && (photo == null))
		{
			this.photo.recycle();
		}
		this.photo = photo;
		photoLoaded = (photo != null);
		// photoSubject is the object that FriendAdapter observes, so this is how a loaded photo
		// reaches the list.
		photoSubject.setDirty();
	}

	public void setPhotoLoaded(boolean photoLoaded)
	{
		this.photoLoaded = photoLoaded;
	}

	public void setPhotoURL(String photoURL)
	{
		this.photoURL = photoURL;
	}

	public void setYear(int year)
	{
		this.year = year;
	}
	
	public String toString()
	{
		return uid+": "+displayName+"; "+birthday_original+"; "+photoURL;
	}
	
	public LocalDate getBirthday()
	{
		// Builds a new date from year, month and day on every call, without reading the birthday
		// field. Callers here use it only when hasBirthday is true.
		return new LocalDate(year,monthOfYear,dayOfMonth);
	}
	
	public LocalDate getNextBirthday()
	{
		return nextBirthday;
	}
	
	/**
	 * @return Number of days till the next occurrence of the event.
	 */	
	public int getDaysTillNextOccurence()
	{
		// 365 is the value returned both when there is no birthday and when the day count
		// overflows an int.
		if (!hasBirthday) return 365;
		
		LocalDate today = Today.get();
		
		try
		{
			return Days.daysBetween(today,nextBirthday).getDays();
		}
		catch(ArithmeticException e)
		{
			return 365;
		}
	}
	
	@Override
	/**
	 * @return Type of the event.
	 */
	public EventInfo.Type getType()
	{
		return hasBirthday ? EventInfo.Type.BIRTHDAY : EventInfo.Type.UNDEFINED;
	}
	
	protected void updateNextBirthday()
	{
		nextBirthday = null;
		if (hasBirthday)
		{
			// getCalendarSystem returns 0 for friends without a year, so those friends never take
			// the branch for index 1.
			int calendarSystem = getCalendarSystem();
			if (calendarSystem==1) // Jewish Calendar
			{
				nextBirthday = HebrewDate.determineNextBirthday(dayOfMonth, monthOfYear, year, Today.get());
			}
			else // all others
			{
				LocalDate originalBirthdayDate = getBirthday();	
				nextBirthday = CalendarConversion.determineNextBirthday(originalBirthdayDate, CalendarConversion.indexToChronology(calendarSystem));
			}
		}
	}
	
	/**
	 * Get age in years.
	 */
	public int getAge()
	{
		int result = 0;
		// Depends on nextBirthday, so updateNextBirthday must have run first; the result is 0
		// without a full date.
		if (hasBirthday && hasYear)
		{
			int calendarSystem = getCalendarSystem();
			LocalDate originalBirthdayDate = getBirthday();
			if (calendarSystem==1) // Jewish Calendar
			{
				result = HebrewDate.getAge(originalBirthdayDate, nextBirthday);
			}
			else // all  others
			{
				result = CalendarConversion.getAge(originalBirthdayDate, nextBirthday, CalendarConversion.indexToChronology(calendarSystem));
			}
		}
		return result;
	}
	

	
	
	private int getCalendarSystem()
	{
		int calendarSystem = Preferences.getCalendarSystem();
		// A birthday without a year cannot be converted between calendars, so this overrides the
		// preference index.
		if (hasYear==false) calendarSystem = 0;
		return calendarSystem;
	}
	
	public EventInfo getEvent()
	{
		return event;
	}

	@Override
	public String getOriginalDisplayName()
	{
		return originalDisplayname;
	}

	public FacebookFriend(String uid, String displayName,String familyName,String givenName,String middleName,String birthday,String photoURL,String profileURL)
	{
		this.uid = uid;
		this.displayName = displayName;
		this.familyName = familyName;
		this.givenName = givenName;
		this.middleName = middleName;
		this.birthday_original = birthday;
		this.photoURL = photoURL;
		this.profileURL = profileURL;
		originalDisplayname = displayName;
		
		try
		{
			uidValue = Long.parseLong(uid);
		}
		catch (IllegalArgumentException e)
		{
			uidValue = 0L;
		}
		
		// parseDate must run before initLocalDate, which needs hasBirthday and the date fields,
		// and both must run before updateNextBirthday.
		hasYear = parseDate();
		initLocalDate();
		
		updateNextBirthday();
	}
	
	/**
	 * Create new object from a JSON representation
	 * 
	 * @param o
	 *            JSON object to read from.
	 */
	public FacebookFriend(JSONObject o)
	{
		birthday = null;
		// With a null object, every field keeps its default, birthday_original stays null, and no
		// date is computed.
		if (o != null)
		{
			birthday_original = SafeJSON.getString(o, "birthday_date");
			displayName = SafeJSON.getString(o, "name");
			givenName = SafeJSON.getString(o, "first_name");
			middleName = SafeJSON.getString(o, "middle_name");
			familyName = SafeJSON.getString(o, "last_name");
			photoURL = SafeJSON.getString(o, "pic_square");
			profileURL = SafeJSON.getString(o, "profile_url");
			uid = SafeJSON.getString(o, "uid");
			originalDisplayname = displayName;
			
			try
			{
				uidValue = Long.parseLong(uid);
			}
			catch (IllegalArgumentException e)
			{
				uidValue = 0L;
			}
			
			hasYear = parseDate();
			initLocalDate();
			updateNextBirthday();
		}
	}

	public static FacebookFriend fromJSON(JSONObject o)
	{
		FacebookFriend result;
		result = new FacebookFriend(o);
		return result;
	}
	
	public JSONObject toJSON()
	{
		JSONObject o = new JSONObject();
		
		try
		{
			o.put("uid", uid);
			o.put("birthday_date", birthday_original);
			// The original name is written, not the current displayName, so fromJSON(toJSON())
			// restores the name as it was first loaded.
			o.put("name", originalDisplayname);
			o.put("first_name", givenName);
			o.put("middle_name", middleName);
			o.put("last_name", familyName);
			o.put("pic_square", photoURL);
			o.put("profile_url", profileURL);
		}
		catch (JSONException e)
		{
			LogEx.e(FacebookFriend.class.getName(),e);
		}
		
		return o;
	}

}
