/*
 * Holds one dated contact event, such as a birthday or yearly date, together with the contact's
 * names, and derives from it the next occurrence, age, days remaining and localized date text.
 * Three dates are kept in step: the stored original date, a Date object that also records whether
 * the year is known, and the computed next occurrence. Every path that sets or changes the
 * original date, or the calendar system, calls updateBirthdate so the next occurrence is
 * recomputed, and most other members read that result. Calendar-specific work picks Hebrew
 * handling for system 1 or a Joda chronology for the other indexes, falling back to the app
 * preference when the event has no calendar of its own. Results are also exported to JSON and to
 * the local-contact Event type.
 */
package com.britevex.contacts;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.base.LogEx;
import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.CustomCalendar;
import com.britevex.calendar.HebrewCalendar;
import com.britevex.calendar.HebrewDate;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.contacts.data.AndroidContact;
import com.britevex.contacts.data.Event;
import com.britevex.contacts.db.tables.Sources;
import com.britevex.contacts.sorting.EventSortingInterface;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;
import com.britevex.jodadateutils.SafeDateTime;
import com.britevex.jodadateutils.SafeInterval;
import com.britevex.jodadateutils.Today;
import com.britevex.utils.Convert;
import com.britevex.utils.Subject;
import com.britevex.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes display names and next-occurrence data to the sorting and display interfaces; callers
 * read computed values through getters rather than the fields.
 */
public class EventInfo implements DisplayNameInterface, EventSortingInterface {
	/**
	 * Returned by getAge whenever no age can be computed, so callers compare against this value
	 * instead of checking for negative ages.
	 */
	public static final int INVALID_AGE = -99999;

	String _id = "";
    String birthday = "";
    /**
     * A value of -1 means no per-event calendar; getInternalCalendar then falls back to the user's
     * preference.
     */
    int calendar = -1;
    AndroidContact contact =null;
    String contactId = "";
    String customText = "";
    String displayName = "";
    /**
     * Shown by getDisplayName and changed by setDisplayName, while displayName keeps the name the
     * object was built with.
     */
    String displayNameCalculated = "";
    /**
     * Semicolon-joined ids of merged duplicate rows, built by addDuplicateId and split again by
     * getAllIds and clone.
     */
    String duplicates = "";
    String familyName = "";
    String givenName = "";
	protected String middleName = "";
    Subject eventChanged = new Subject();
    String rawContactId = "";
    protected Type type = Type.UNDEFINED;
    protected List<Event> events = new ArrayList<Event>();
	protected String lookupKey ="";
	/**
	 * Carries the year-known flag that age, formatting and updateBirthdate all check; when
	 * originalBirthdayDate is set this must be non-null too, because updateBirthdate reads it
	 * unguarded.
	 */
	protected Date theDate = null;
	protected LocalDate originalBirthdayDate;
	/**
	 * Next occurrence of originalBirthdayDate as computed by updateBirthdate; used for days-left,
	 * today checks and JSON export.
	 */
	protected LocalDate birthdayDate;
	protected long photoId;
	protected Sources.SourceType photoSource;

	/**
	 * A year of -1 means the year is unknown. 1972 is only a placeholder so a LocalDate can be
	 * built, and theDate is flagged as having no year.
	 */
	public EventInfo(int day, int month, int year) {
	    if (year==-1) {
            originalBirthdayDate = new LocalDate(1972,month,day);
        } else {
            originalBirthdayDate = new LocalDate(year,month,day);
        }

	    type = Type.BIRTHDAY;

 	    // Starts as a copy only so the field is never null; updateBirthdate below replaces it with
 	    // the real next occurrence.
 	    birthdayDate = new LocalDate(originalBirthdayDate);

 	    theDate = new Date(originalBirthdayDate);
        // Without this flag, age and non-Gregorian formatting would treat the 1972 placeholder as
        // a real birth year.
        if (year==-1)
            theDate.setHaveYear(false);

 	    updateBirthdate();
	}
	
  	/**
  	 * Creates an UNDEFINED event dated today, so the contact can be listed before a real date is
  	 * known.
  	 */
  	public EventInfo(String contactId, String display_name) {
        this.contactId = contactId;
        this.displayName = display_name;
        this.displayNameCalculated = display_name;

        type = Type.UNDEFINED;

        originalBirthdayDate = new LocalDate();
        birthdayDate = new LocalDate(originalBirthdayDate);

        theDate = new Date(originalBirthdayDate);

        updateBirthdate();
    }

    /**
     * Leaves all three date fields null, so date-based methods take their null branches: empty
     * date text, 366 days left and no JSON.
     */
    public EventInfo(String given_name, String family_name, String display_name) {
        this.familyName = family_name;
        this.givenName = given_name;
        this.displayName = display_name;
        this.displayNameCalculated = display_name;
    }

    public EventInfo(
            String id, 
            String contact_id,
            String rawcontactId,
            String display_name,
            String family_name,
            String given_name,
            String custom_text,
            Type the_type,
            LocalDate nextBirthday,
            Date originalDate,
            int calendar) {
        this._id = id;
        this.contactId = contact_id;
        this.rawContactId = rawcontactId;
        this.displayName = display_name;
        this.displayNameCalculated = display_name;
        this.familyName = family_name;
        this.givenName = given_name;
        this.customText = custom_text;
        this.type = the_type;
        this.birthdayDate = nextBirthday;

        // The original date is copied from the next occurrence, then updateBirthdate recomputes
        // the next occurrence from it with the given calendar.
        this.originalBirthdayDate = new LocalDate(nextBirthday);
        this.theDate = originalDate;
        this.calendar = calendar;
        
        if (this.familyName==null) this.familyName = "";
        if (this.givenName==null) this.givenName = "";

        updateBirthdate();
    }
	
	protected EventInfo(JSONObject o) {
		throw new RuntimeException("Not implemented");
	}

	/**
	 * Chains to the day/month/year constructor, so bd_year -1 also means no known year here; the
	 * display name is given and family name joined by one space.
	 */
	public EventInfo(String firstName, String lastName, int bd_day, int bd_month, int bd_year) {
		this(bd_day,bd_month,bd_year);
		this.familyName = lastName;
		this.givenName = firstName;
		this.displayName = firstName+" "+lastName;
		this.displayNameCalculated = this.displayName;
	}

    /**
     * Rebuilds the event through the full constructor so the copy has its own date objects; it
     * starts with an empty events list and without the contact, middle name or photo source.
     */
    public EventInfo clone() {
    	// The date is copied by round-tripping through text; when that parse returns null, the
    	// copy falls back to a Date made from originalBirthdayDate.
    	Date clonedDate = Date.parseIso8601Date(theDate.toAmericanDate());
    	if (clonedDate==null) clonedDate = new Date(originalBirthdayDate);
    	
    	EventInfo result;
    	result = new EventInfo(_id, contactId, rawContactId, displayName, familyName, givenName, customText, type, new LocalDate(originalBirthdayDate),clonedDate, calendar);
		// The constructor sets both name fields from displayName, so the separately computed name
		// is restored here.
		result.setDisplayName(displayNameCalculated);
		result.setLookupKey(lookupKey);

	  	result.updateBirthdate();
    	
	   	// Replays each stored id through addDuplicateId, which skips empty pieces, so an empty
	   	// duplicates string leaves the copy with no duplicates.
	   	String[] theDuplicates = duplicates.split(";");
    	for (String d:theDuplicates) {
	    	result.addDuplicateId(d);	
	    }

    	return result;			
	}
	
	/**
	 * Hebrew dates (system 1) use their own age rule; every other index is turned into a Joda
	 * chronology. Age is measured between the original date and the next occurrence, not today's
	 * date.
	 */
	public int getAge() {
    	
	    int result = INVALID_AGE;
	    // A date without a known year has only the 1972 placeholder, so no age is given for it.
	    if ((theDate != null) && (theDate.isHaveYear()) && (originalBirthdayDate != null)) {
	    	final int calendarSystem = getInternalCalendar();

	        if (calendarSystem == 1) {
	        	result = HebrewDate.getAge(originalBirthdayDate,birthdayDate);
	        } else {
	           final Chronology chrono = CalendarConversion.indexToChronology(calendarSystem);
	           result = CalendarConversion.getAge(originalBirthdayDate, birthdayDate, chrono);
	        }                                       
	  	}
	    return result;
	}
	
    public String getId() {
    	return _id;
    }

	public AndroidContact getContact() {
		return contact;
	}
    
    public String getContactId() {
        return contactId;
    }
    
   public Subject getEventChanged() {
        return eventChanged;
    }

    public LocalDate getNextBirthday() {
        return birthdayDate;
    }

    public LocalDate getOriginalDate() {
        return originalBirthdayDate;
    }
    
    public String getRawContactId() {
        return rawContactId;
    }

    public Date getTheDate() {
    	return theDate;
    }

    public void setId(String rowId) {
    	this._id = rowId;
    }
    
    public void setRawId(String rawp) {
        this.rawContactId = rawp;
    }

    /**
     * Parses the stored numeric code; null, non-numeric text or a number outside 0 to 3 all give
     * UNDEFINED, for example "7" or "abc".
     */
    public static Type stringToType(String type) {
        Type result = Type.UNDEFINED;

        if (type!= null) {
            try {
                int iType = Integer.parseInt(type);
                switch (iType) {
                    case 3: result = Type.BIRTHDAY;
                    break;
                    case 2: result = Type.OTHER;
                    break;
                    case 1: result = Type.YEARLY;
                    break;
                    case 0: result = Type.CUSTOM;
                    break;
                    default:
                    break;
                }
            } catch (NumberFormatException e) {

            }
        }

        return result;
    }

    /**
     * Inverse of stringToType, except that CUSTOM and UNDEFINED both become "0", so UNDEFINED read
     * back through stringToType comes out as CUSTOM.
     */
    public static String typeToString(Type type) {
        String result = "";
        switch (type) {
            case BIRTHDAY: result = Integer.toString(3);
            break;
            case YEARLY: result = Integer.toString(1);
            break;
            case OTHER: result = Integer.toString(2);
            break;
            case CUSTOM: result = Integer.toString(0);
            break;
            case UNDEFINED: result = Integer.toString(0);
        }
        return result;
    }

    public enum Type {BIRTHDAY, YEARLY, OTHER, CUSTOM, UNDEFINED};

    /**
     * Maps the type to a localized label; a CUSTOM event shows its own text unless that text is
     * empty, and UNDEFINED shares the label of OTHER.
     */
    public String getTypeForDisplay(Resources res) {
        String result = "";

        switch (type) {
            case BIRTHDAY: result = res.getString(R.string.type_birthday);
            break;
            case YEARLY: result = res.getString(R.string.type_annual);
            break;
            case OTHER: result = res.getString(R.string.type_other);
            break;
            // customText is read without a null check, so setCustomText must not be given null for
            // CUSTOM events.
            case CUSTOM: if (customText.length()==0)
            	result = res.getString(R.string.type_custom);
            			else
            				result = customText;
            break;
            case UNDEFINED: result = res.getString(R.string.type_other);
        }

        return result;
    }

    public String getDisplayName() {
        return displayNameCalculated;
    }

	public String getOriginalDisplayName() {
		return displayName;
	}

	/**
	 * Returns 0 for an event falling today, 366 when no next occurrence exists so such events sort
	 * after every real date, and otherwise the day count to the next occurrence; for example today
	 * 10 March with next occurrence 15 March gives 5.
	 */
	public int getDaysTillNextOccurence() {
        int result;

		if (isOccuringToday()) {
			result = 0;
		} else {
			if (birthdayDate == null) {
                result = 366; // in case it is undefined we set the value to more than 1 year ... So it should be sorted last
            } else {
                LocalDate today = Today.get();

                result = SafeInterval.daysBetween(today,birthdayDate);
				}
			}

        return result;
	}

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * Builds the shown date from theDate in the chosen calendar and date-format preference; a null
     * date yields an empty string, and an unknown format yields fixed text instead.
     */
    public String getHumanReadableDate(Resources res) {
        String result;
        if (birthdayDate == null) {
            result = "";
        } else if (theDate==null) {
        	result = "";
        } else if (theDate.isUnknownFormat()) {
        	result = "Unknown Format";
        } else {
            int day = theDate.getDayOfMonth();
            int month = theDate.getMonthOfYear();
            int year = theDate.getYear();

            int calendarSystem = getInternalCalendar();
            DateTime dtISO = null;
            
	        // Other calendars are converted only when the year is known, because converting the
	        // 1972 placeholder would give a wrong day and month.
	        if ((calendarSystem > 0) && theDate.isHaveYear()) {
		        dtISO = originalBirthdayDate.toDateTimeAtStartOfDay();
	        } else {
	        	// We cannot handle dates without a year correctly - for now.
		       calendarSystem = 0;
	        }
	        
            switch (calendarSystem) {
                // The Hebrew conversion is built from theDate's own day, month and year, while the
                // Joda cases below convert originalBirthdayDate.
                case 1: {
                    HebrewCalendar h = new HebrewCalendar(year,month, day);
                    day = h.getDayOfMonth();
                    month = h.getMonthOfYear();
                    year = h.getYear();
                }
                break;
                case 2: {
                	DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
                	
                	day = dtIslamic.getDayOfMonth();
                    month = dtIslamic.getMonthOfYear();
                    year = dtIslamic.getYear();
                }
                break;
                case 3: {
                	DateTime dtBudd = dtISO.withChronology(BuddhistChronology.getInstance());
                	
                	day = dtBudd.getDayOfMonth();
                    month = dtBudd.getMonthOfYear();
                    year = dtBudd.getYear();
                }
                break;
                case 4: {
                	DateTime dtCopt = dtISO.withChronology(CopticChronology.getInstance());

                	day = dtCopt.getDayOfMonth();
                    month = dtCopt.getMonthOfYear();
                    year = dtCopt.getYear();
                }
                break;
                case 5: {
                	DateTime dtEthiopic = dtISO.withChronology(EthiopicChronology.getInstance());

                	day = dtEthiopic.getDayOfMonth();
                    month = dtEthiopic.getMonthOfYear();
                    year = dtEthiopic.getYear();
                }
                break;
            }

            // Format 0 spells out the month name in the chosen calendar; every other format writes
            // day and month as two digits, for example day 5 and month 3 become "05" and "03".
            if (DateFormatPreference.getDateFormat() == 0) {
                String unformatedDate = res.getString(R.string.date);
                String monthName = getMonth(month,res,calendarSystem);
                String yearString = "";
                if (theDate.isHaveYear()) yearString = Integer.toString(year);

                // The year placeholder is filled with an empty string when the year is unknown, so
                // the template still loses the placeholder.
                result = TextUtils.replaceParam("day", day, TextUtils.replaceParam("month", monthName, TextUtils.replaceParam("year", yearString, unformatedDate)));
            } else {

                // The slash template is the default for format 1 and any value not matched below.
                String unformatedDate = res.getString(R.string.date_slash_europe);

                if (DateFormatPreference.getDateFormat() == 2)
                    unformatedDate = res.getString(R.string.date_iso_europe);
                else if (DateFormatPreference.getDateFormat() == 3)
                    unformatedDate = res.getString(R.string.date_dash_america);
                else if (DateFormatPreference.getDateFormat() == 4)
                    unformatedDate = res.getString(R.string.date_iso_usa);
                else if (DateFormatPreference.getDateFormat() == 5)
                    unformatedDate = res.getString(R.string.date_dashed_europe);
                
               	String yearString = "";
                if (theDate.isHaveYear()) {
                	yearString = Convert.toString(year, yearString);
                } 
	
                result = TextUtils.replaceParam("day", String.format("%02d", day), TextUtils.replaceParam("month", String.format("%02d", month), TextUtils.replaceParam("year", yearString, unformatedDate)));
            }
        }
        return result;
    }

	/**
	 * Gives the event's own calendar index, or the app-wide preference when the index is -1; the
	 * result picks the branches in age, formatting and next-occurrence code.
	 */
	protected int getInternalCalendar() {
		int result = calendar;
        if (result==-1)
        	result = CalendarSystemPreference.getCalendarSystem();
        return result;
	}

    /**
     * Returns the localized month name for a month number in the given calendar; any number
     * without a case, such as 13 in the Gregorian table, gives an empty string.
     */
    String getMonth(int month, Resources res, int customCalendar) {
        String result = "";

        switch(customCalendar) {
            case 1:
                // The leap-year check uses the Hebrew year of originalBirthdayDate, which decides
                // which of two names month 6 gets.
                boolean isHebrewLeapYear = HebrewDate.isHebrewLeapYear(HebrewDate.GregorianToHebrew(originalBirthdayDate.getDayOfMonth(),originalBirthdayDate.getMonthOfYear(),originalBirthdayDate.getYear()));

                switch (month) {
                    case 1: result = res.getString(R.string.hebrew_month_1); break;
                    case 2: result = res.getString(R.string.hebrew_month_2); break;
                    case 3: result = res.getString(R.string.hebrew_month_3); break;
                    case 4: result = res.getString(R.string.hebrew_month_4);break;
                    case 5: result = res.getString(R.string.hebrew_month_5); break;
                    case 6: if (isHebrewLeapYear) 
                    			result = res.getString(R.string.hebrew_month_6);
                    		else
                    			result = res.getString(R.string.hebrew_month_6_no_leap); 
                    		break;
                    case 7: result = res.getString(R.string.hebrew_month_7); break;
                    case 8: result = res.getString(R.string.hebrew_month_8); break;
                    case 9: result = res.getString(R.string.hebrew_month_9); break;
                    case 10: result = res.getString(R.string.hebrew_month_10); break;
                    case 11: result = res.getString(R.string.hebrew_month_11); break;
                    case 12: result = res.getString(R.string.hebrew_month_12); break;
                    // Hebrew, Coptic and Ethiopic tables have a 13th month; the Islamic, Buddhist
                    // and Gregorian tables stop at 12.
                    case 13: result = res.getString(R.string.hebrew_month_13); break;
                    default:
                }
                break;
                
            case 2:
                switch (month) {
                    case 1: result = res.getString(R.string.islam_month_1); break;
                    case 2: result = res.getString(R.string.islam_month_2); break;
                    case 3: result = res.getString(R.string.islam_month_3); break;
                    case 4: result = res.getString(R.string.islam_month_4);break;
                    case 5: result = res.getString(R.string.islam_month_5); break;
                    case 6: result = res.getString(R.string.islam_month_6);
                    		break;
                    case 7: result = res.getString(R.string.islam_month_7); break;
                    case 8: result = res.getString(R.string.islam_month_8); break;
                    case 9: result = res.getString(R.string.islam_month_9); break;
                    case 10: result = res.getString(R.string.islam_month_10); break;
                    case 11: result = res.getString(R.string.islam_month_11); break;
                    case 12: result = res.getString(R.string.islam_month_12); break;
                    default:
                }
                break;
                
             case 3:
                switch (month) {
                	case 1: result = res.getString(R.string.buddhist_month_1); break;
                	case 2: result = res.getString(R.string.buddhist_month_2); break;
                	case 3: result = res.getString(R.string.buddhist_month_3); break;
                	case 4: result = res.getString(R.string.buddhist_month_4);break;
                	case 5: result = res.getString(R.string.buddhist_month_5); break;
                	case 6: result = res.getString(R.string.buddhist_month_6);
                			break;
                	case 7: result = res.getString(R.string.buddhist_month_7); break;
                	case 8: result = res.getString(R.string.buddhist_month_8); break;
                	case 9: result = res.getString(R.string.buddhist_month_9); break;
                	case 10: result = res.getString(R.string.buddhist_month_10); break;
                	case 11: result = res.getString(R.string.buddhist_month_11); break;
                	case 12: result = res.getString(R.string.buddhist_month_12); break;
                	default:
               }
               break;
               
            case 4:
                switch (month) {
	            	case 1: result = res.getString(R.string.coptic_month_1); break;
	            	case 2: result = res.getString(R.string.coptic_month_2); break;
	            	case 3: result = res.getString(R.string.coptic_month_3); break;
	            	case 4: result = res.getString(R.string.coptic_month_4);break;
	            	case 5: result = res.getString(R.string.coptic_month_5); break;
	            	case 6: result = res.getString(R.string.coptic_month_6);
	            			break;
	            	case 7: result = res.getString(R.string.coptic_month_7); break;
	            	case 8: result = res.getString(R.string.coptic_month_8); break;
	            	case 9: result = res.getString(R.string.coptic_month_9); break;
	            	case 10: result = res.getString(R.string.coptic_month_10); break;
	            	case 11: result = res.getString(R.string.coptic_month_11); break;
	            	case 12: result = res.getString(R.string.coptic_month_12); break;
	            	case 13: result = res.getString(R.string.coptic_month_13); break;
	            	default:
	          }
                break;

                
             case 5:
                 switch (month) {
	                    case 1: result = res.getString(R.string.ethiopic_month_1); break;
	                    case 2: result = res.getString(R.string.ethiopic_month_2); break;
	                    case 3: result = res.getString(R.string.ethiopic_month_3); break;
	                    case 4: result = res.getString(R.string.ethiopic_month_4);break;
	                    case 5: result = res.getString(R.string.ethiopic_month_5); break;
	                    case 6: result = res.getString(R.string.ethiopic_month_6);
	                    		break;
	                    case 7: result = res.getString(R.string.ethiopic_month_7); break;
	                    case 8: result = res.getString(R.string.ethiopic_month_8); break;
	                    case 9: result = res.getString(R.string.ethiopic_month_9); break;
	                    case 10: result = res.getString(R.string.ethiopic_month_10); break;
	                    case 11: result = res.getString(R.string.ethiopic_month_11); break;
	                    case 12: result = res.getString(R.string.ethiopic_month_12); break;
	                    case 13: result = res.getString(R.string.ethiopic_month_13); break;
	                    default:
              }
                 break;
                
             default:
	                switch (month) {
	                    case 1: result = res.getString(R.string.january); break;
	                    case 2: result = res.getString(R.string.february); break;
	                    case 3: result = res.getString(R.string.march); break;
	                    case 4: result = res.getString(R.string.april); break;
	                    case 5: result = res.getString(R.string.may); break;
	                    case 6: result = res.getString(R.string.june); break;
	                    case 7: result = res.getString(R.string.july); break;
	                    case 8: result = res.getString(R.string.august); break;
	                    case 9: result = res.getString(R.string.september); break;
	                    case 10: result = res.getString(R.string.october); break;
	                    case 11: result = res.getString(R.string.november); break;
	                    case 12: result = res.getString(R.string.december); break;
	                }
	            }

        return result;
    }

    public Type getType() {
       return  type;
    }

    /**
     * Compares the full next occurrence including its year, so it is true only when the computed
     * next occurrence is today's date.
     */
    public boolean isOccuringToday() {
	    LocalDate today = Today.get();	    
	    return ((birthdayDate != null) && (today.getDayOfMonth() == birthdayDate.getDayOfMonth()) && (today.getMonthOfYear() == birthdayDate.getMonthOfYear()) && (today.getYear() == birthdayDate.getYear()));
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * A year of 0 marks an unknown year and stores the 1972 placeholder with the year flag
     * cleared; otherwise the given year is stored as known.
     */
    public void changeDateTo(int year, int month, int day) {
    	
    	if (year==0) {
           	// Day 14 exists in every month, so the temporary date is always valid and only serves
           	// to read that month's length; 1972 is a leap year, so 29 February stays allowed when
           	// no year is known.
           	DateTime tempDate = SafeDateTime.create(1972,month,14);
           	
            // Clamps the day to the month's last day, for example 31 April becomes 30 and, with
            // year 2023, 29 February becomes 28.
            if (tempDate.dayOfMonth().getMaximumValue() < day)
        		day = tempDate.dayOfMonth().getMaximumValue();
            
    		theDate = new Date(DateFormat.ISO_8601_DATE);
        	theDate.setYear(1972);
        	theDate.setHaveYear(false);
            theDate.setMonthOfYear(month);
            theDate.setDayOfMonth(day);

 	    	originalBirthdayDate = new LocalDate(1972,month,day);
    	} else {
           	DateTime tempDate = SafeDateTime.create(year,month,14);
            if (tempDate.dayOfMonth().getMaximumValue() < day)
        		day = tempDate.dayOfMonth().getMaximumValue();
            
           	originalBirthdayDate = new LocalDate(year,month, day);
    		theDate = new Date(DateFormat.ISO_8601_DATE);
    		
        	theDate.setYear(year);
        	theDate.setHaveYear(true);
            theDate.setMonthOfYear(month);
            theDate.setDayOfMonth(day);
    	}
    	// Must run after both original dates are set, so the next occurrence matches the new date.
    	updateBirthdate();
    }

    /**
     * Gives the position used by indexToType; the two methods are exact inverses for all five
     * types.
     */
    public static int typeToIndex(Type type) {
        int result = 0;

        switch (type) {
            case BIRTHDAY: result = 0;
            break;
            case YEARLY: result = 1;
            break;
            case OTHER: result = 2;
            break;
            case CUSTOM: result = 3;
            break;
            case UNDEFINED: result = 4;
        }
        
        return result;
    }

    /**
     * Valid indexes are 0 to 4; any other value throws an ArrayIndexOutOfBoundsException from the
     * array access.
     */
    public static Type indexToType(int index) {
        Type[] result = {Type.BIRTHDAY, Type.YEARLY, Type.OTHER, Type.CUSTOM, Type.UNDEFINED};
        return result[index];
    }

    public void setCustomText(String customTextInput) {
        customText = customTextInput;
    }

    public String getCustomText() {
        return customText;
    }

    /**
     * Recomputes the next occurrence from the original date; nothing happens when
     * originalBirthdayDate is null, and a non-null original requires theDate to be set.
     */
    public void updateBirthdate() {
    	
        if (originalBirthdayDate != null) {
        	int calendarSystem = getInternalCalendar();
        	
        	// Without a known year the calendar system is forced to Gregorian, matching the same
        	// rule in getHumanReadableDate.
        	if (!theDate.isHaveYear()) calendarSystem = 0; // We cannot handle dates without a year correctly - for now. 
        	
            if (calendarSystem == 1) {
                birthdayDate = HebrewDate.determineNextBirthday(originalBirthdayDate.getDayOfMonth(),originalBirthdayDate.getMonthOfYear(),originalBirthdayDate.getYear(), Today.get());
            } else {
               Chronology chrono = CalendarConversion.indexToChronology(calendarSystem);
               birthdayDate =  CalendarConversion.determineNextBirthday(originalBirthdayDate, chrono);
            }                                       
        }
    }

    /**
     * Uses Joda's day-of-week text; when that text is a plain number it is taken as a Joda weekday
     * constant and swapped for the app's own day string, otherwise the library text is kept. A
     * null date gives an empty string.
     */
    public static String getWeekday(LocalDate theDate, Resources res) {
        String result;
        if (theDate==null) {
            result = "";
        } else {
	        DateTime dt = theDate.toDateTimeAtStartOfDay();
	        DateTime.Property pDoW = dt.dayOfWeek();
	        result = pDoW.getAsText();
	        
    		if (Convert.isValidInteger(result)) {
    			int iWeekday = Integer.parseInt(result);
    			
    			switch (iWeekday) {
    				case DateTimeConstants.MONDAY: result = res.getString(R.string.day_1); break; 
    				case DateTimeConstants.TUESDAY: result = res.getString(R.string.day_2); break; 
    				case DateTimeConstants.WEDNESDAY: result = res.getString(R.string.day_3); break; 
    				case DateTimeConstants.THURSDAY: result = res.getString(R.string.day_4); break; 
     				case DateTimeConstants.FRIDAY: result = res.getString(R.string.day_5); break; 
    				case DateTimeConstants.SATURDAY: result = res.getString(R.string.day_6); break; 
    				case DateTimeConstants.SUNDAY: result = res.getString(R.string.day_7); break;     				
    			}
    		}
        }
        return result;
    }
    
	public int getCalendar() {
		return calendar;
	}

	/**
	 * Changing the calendar changes how the next occurrence is found, so it is recomputed at once.
	 */
	public void setCalendar(int calender) {
		this.calendar = calender;
        updateBirthdate();
	}

	public void setFamilyName(String lastName) {
		familyName = lastName;
	}

	public void setGivenName(String firstName) {
		givenName = firstName;
	}
	
	/**
	 * A null argument is ignored, keeping the previous middle name rather than clearing it.
	 */
	public void setMiddleName(String middleName) {
		if (middleName != null)
			this.middleName = middleName;
	}

	/**
	 * Changes only the shown name; getOriginalDisplayName still returns the name from
	 * construction.
	 */
	public void setDisplayName(String displayName) {
		displayNameCalculated = displayName;
	}

	public String getMiddleName() {
		return middleName;
	}
	
	/**
	 * Appends with a semicolon separator only after the first id; for example adding "12" then
	 * "34" gives "12;34". Null and empty ids are skipped.
	 */
	public void addDuplicateId(String id) {
		if (id!=null && !id.equals("")) {
			if (duplicates.equals(""))
				duplicates += id;
			else
				duplicates += ";"+id;
		}
	}
	
	/**
	 * The first element is this event's own id, followed by the duplicate ids in the order they
	 * were added.
	 */
	public String[] getAllIds() {
		String[] theDuplicates = duplicates.split(";");
		
		int index = 0;
		String[] result = new String[theDuplicates.length+1];
		result[index++] = getId();
		
		for (String s:theDuplicates) {
			result[index++] = s;
		}
			
		return result;
	}

	public void setPhotoSource(Sources.SourceType sourceType, long photoID) {
		photoSource = sourceType;
		photoId = photoID;
	}

	/**
	 * Debug text only; it calls getDaysTillNextOccurence, so its output depends on today's date.
	 */
	public String toString() {
        StringBuilder b = new StringBuilder();

        if (givenName!=null) {
            b.append("Given Name: ").append(givenName).append(" ");
        }

        if (familyName!=null) {
            b.append("Family Name: ").append(familyName).append(" ");
        }

        if (displayName != null) {
            b.append("Display Name: ").append("(").append(displayName).append(")");
        }

        b.append("; ");

        if (originalBirthdayDate != null) {
            b.append("Original Date: ").append(originalBirthdayDate.toString()).append("; ");

            if (this.birthdayDate != null) {
                b.append("Next birthday: ").append(this.birthdayDate.toString()).append("; ");                
                b.append("Occurs in: ").append(getDaysTillNextOccurence()).append("; ");
            }
        } else {
            b.append("No birthday");
        }
        b.append("; Calendar: ").append(calendar).append("\n");
        
        return b.toString();
    }

	public void setLookupKey(String key) {
		lookupKey = key;
	}
	
	public static EventInfo fromJSON(JSONObject o) {
		EventInfo result = new EventInfo(o);
		return result;
	}
		
	/**
	 * Returns null when there is no next occurrence, and toArray drops those events; a
	 * JSONException is logged and the partly filled object is still returned.
	 */
	public JSONObject toJSON() {
		JSONObject o = null;
		
		if (getNextBirthday()!=null) {
			o = new JSONObject();
			try {
				o.put("nextEvent", new Date(getNextBirthday()).toOurOwnFormat());
				o.put("calendar",calendar);
				o.put("originalEvent", new Date(originalBirthdayDate).toOurOwnFormat());
			} catch (JSONException e) {
				LogEx.e(EventInfo.class, e);
			}
		}
        
		return o;
	}
	
	/**
	 * Events whose toJSON returns null are left out, so the array can be shorter than the input
	 * list.
	 */
	public static JSONArray toArray(ArrayList<EventInfo> events) {
		JSONArray array = new JSONArray();
		for (EventInfo e:events) {
			JSONObject event = e.toJSON();
			if (event != null) array.put(event);
		}
		
		return array;
	}

   	public String getLookupKey() {
		return lookupKey;
	}

	/**
	 * Converts theDate through its own text format into the local-contact Event, then tags it with
	 * the calendar actually in use, including the preference fallback; a null theDate or a failed
	 * conversion gives null.
	 */
	public com.britevex.birthday.localcontact.data.Event getEvent() {
		com.britevex.birthday.localcontact.data.Event result;
		if (theDate==null) {
			result = null;
		} else { 
			result = com.britevex.birthday.localcontact.data.Event.fromDate(getTheDate().toOurOwnFormat());
			
			if (result != null) {
				int calendarSystem = getInternalCalendar();
				result.setCalendar(CustomCalendar.toCalendarSystem(calendarSystem));
			}
		}
		
		return result;
	}

	public boolean isBirthday() {
		return (type == Type.BIRTHDAY); 
	}

	/**
	 * Appends to the mutable list that getEvents returns directly, so callers share the same list
	 * rather than a copy.
	 */
	public void addEvent(Event event) {
		this.events.add(event);
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setContact(AndroidContact contact) {
		this.contact = contact;
	}
}
