/*
 * Holds one sign's date range and display ids. isInThisSign moves a date into 2000 and tests it
 * against the range with both ends inclusive, so beginsAt and endsAt must lie in 2000.
 */
package com.britevex.calendar;

import org.joda.time.LocalDate;

public class ZodiacSign {
	public LocalDate beginsAt;
	public LocalDate endsAt;
	public int resourceId;
	public int bitmapId;
	public String wikipedia;
	protected boolean isCapricorn; // sign spans the turn of the year, so it begins after it ends
			
	public ZodiacSign(LocalDate beginsAt, LocalDate endsAt, int resourceId, int bitmapId, String wikipedia) {
		super();
		this.beginsAt = beginsAt;
		this.endsAt = endsAt;
		this.resourceId = resourceId;
		this.bitmapId = bitmapId;
		this.wikipedia = wikipedia;
		
		this.isCapricorn = beginsAt.isAfter(endsAt);
	}
	
	public boolean isInThisSign(LocalDate birthday){
		if (birthday == null) return false;
		
		// 2000 is a leap year, so 29 February maps to a valid date.
		LocalDate birthdayIn2000 = new LocalDate(2000, birthday.getMonthOfYear(), birthday.getDayOfMonth());
		
		if (birthdayIn2000.isEqual(beginsAt)) return true;
		if (birthdayIn2000.isEqual(endsAt)) return true;
		
		boolean afterStart = birthdayIn2000.isAfter(beginsAt);  
		boolean beforeEnd = birthdayIn2000.isBefore(endsAt);
		
		if (isCapricorn){
			// A range that wraps the year matches dates after its start in December or before its
			// end in January.
			return (afterStart || beforeEnd); 
		} else {
			return (afterStart && beforeEnd);
		}
	}
}
