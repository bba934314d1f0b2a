/*
 * Holds a date as day, month and year numbers, together with a month description, a leap-year
 * description and a LeapYear value.
 */
package com.britevex.calendar;

public class Datum
{
	int dayOfMonth;
	int monthOfYear;
	String monthDescription;
	int year;
	String leapYearDescription;
	public enum LeapYear{NoLeapYear,LeapYear,ShortNonLeapYear,NormalNonLeapYear,LongNonLeapYear,ShortLeapYear,NormalLeapYear,LongLeapYear};
	LeapYear leapYear=LeapYear.NoLeapYear;
	
	/**
	 * Leaves both descriptions empty and leapYear at its initial NoLeapYear.
	 */
	public Datum(int Tag, int Monat, int Jahr)
	{
		dayOfMonth=Tag;
		monthOfYear=Monat;
		monthDescription="";
		year=Jahr;
		leapYearDescription="";
	}

	public Datum(int Tag, int Monat,int Jahr,String MonStr,String Leap,LeapYear leapYear)
	{
		dayOfMonth=Tag;
		monthOfYear=Monat;
		monthDescription=MonStr;
		year=Jahr;
		leapYearDescription=Leap;
		this.leapYear=leapYear;
	}
	
	/**
	 * Example: new Datum(5, 2, 10) prints as "5.2.10 ; " because its leap description is empty.
	 */
	public String toString()
	{
		return dayOfMonth+"."+monthOfYear+"."+year+" ; "+leapYearDescription;
	}
	
	/**
	 * Indices 0 to 6 each select their own value, and any other index gives NoLeapYear, the same
	 * as 0.
	 */
	public static LeapYear indexToLeap(int index)
	{
		LeapYear leap;
		switch (index)
		{
			default: {leap=LeapYear.NoLeapYear;break;}
			case 0: {leap=LeapYear.NoLeapYear;break;}
			case 1: {leap=LeapYear.LeapYear;break;}
			case 2: {leap=LeapYear.ShortNonLeapYear;break;}
			case 3: {leap=LeapYear.LongNonLeapYear;break;}
			case 4: {leap=LeapYear.ShortLeapYear;break;}
			case 5: {leap=LeapYear.NormalLeapYear;break;}
			case 6: {leap=LeapYear.LongLeapYear;break;}
		}
		return leap;
	}

	public int getDayOfMonth()
	{
		return dayOfMonth;
	}

	public int getMonthOfYear()
	{
		return monthOfYear;
	}

	public String getMonthDescription()
	{
		return monthDescription;
	}

	public int getYear()
	{
		return year;
	}

	public String getLeapYearDescription()
	{
		return leapYearDescription;
	}

	public LeapYear getLeapYear()
	{
		return leapYear;
	}
}
