/*
 * Finds the Chinese zodiac year for a birth date, using new-year dates read from a raw resource.
 * getInstance builds one shared instance on its first call and feeds each resource line to add.
 * add stores a ChineseYear keyed by Gregorian year, carrying the string and drawable ids that the
 * line's index selects from the two 60-element tables. getZodiacSign then picks the entry for the
 * birth year or for the year before, depending on whether the birthday comes before that year's
 * new-year date.
 */
package com.britevex.calendar;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.jodadateutils.SafeDateTime;
import com.britevex.base.Convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.joda.time.LocalDate;

public class ChineseCalendar
{
 /**
  * Cached instance, which stays null until the first getInstance call.
  */
 protected static ChineseCalendar instance=null;
	
 /**
  * Replaced in getInstance by the first line of the zodiac-signs resource.
  */
 String linkToWikipedia="http://en.wikipedia.org/wiki/Chinese_zodiac";
 
 /**
  * Keyed by the Gregorian year in which each new-year date falls.
  */
 HashMap <Integer, ChineseYear> newYears=new HashMap <Integer,ChineseYear>(1000); 
 
 protected ChineseCalendar()
 {
 }
 
 public static ChineseCalendar getInstance(Context context)
 {
  if (instance!=null)
   return instance;
  
  // The instance is stored before loading, so later calls return it as it stands even if reading
  // stopped early.
  instance=new ChineseCalendar();
  InputStream is=context.getResources().openRawResource(R.raw.chinese_new_year);
  BufferedReader br=new BufferedReader(new InputStreamReader(is));
   
  String s;
   String line = "";
   try
   {			
    // An IOException ends the loop silently, leaving only the entries read up to that point.
    while ((line=br.readLine())!=null)
    {
     instance.add(line);
    }
   }
   catch (IOException e)
   {
   }
   finally
   {
    try
    {
     br.close();
    }
    catch (IOException e)
    {
    }
   }
   
   // Only the first line of this resource is read. An empty resource makes readLine return null,
   // and that null is stored as the link.
   is=context.getResources().openRawResource(R.raw.chinese_zodiac_signs);
   br = new BufferedReader(new InputStreamReader(is));

   { 
     s=null;
     try
     {
      s = br.readLine();
      instance.setLinkToWikipedia(s);
     }
     catch (IOException e)
     {
     }
     finally
     {
      try
      {
       br.close();
      }
      catch (IOException e)
      {
      }
     }
   }   
   
   return instance;
 }
	
 private void setLinkToWikipedia(String linkToWikipedia)
 {
  this.linkToWikipedia=linkToWikipedia;
 }
 
 /**
  * Expects lines of the form date;index with index 0 to 59. A missing field, a non-numeric index
  * or an index outside the tables throws at runtime. A later line for the same Gregorian year
  * replaces the earlier one.
  */
 private void add(String newYear)
	{
		String[] token=newYear.split(";");
		String date=token[0];
		String index=token[1];
		int i=Integer.parseInt(index);
		LocalDate newYearDate = SafeDateTime.toLocalDate(Convert.fromMonthYear(date));
		int zodiacResource=zodiacSigns[i];
		int bitmapResource=zodiacBitmaps[i];
		newYears.put(newYearDate.getYear(),new ChineseYear(newYearDate,zodiacResource,bitmapResource));
	}
	
	/**
	 * Returns null for a null birthday or for a birth year outside 1646 to 2644, and throws when
	 * either needed year has no entry. Example: a birthday in year Y that falls before the
	 * new-year date stored for Y gets the entry for Y-1, and one on or after that date gets the
	 * entry for Y.
	 */
	public ChineseYear getZodiacSign(LocalDate birthday)
	{
		ChineseYear year=null;
		if (birthday!=null)
		{
			int birthYear=birthday.getYear();
			int prevYear=birthYear-1;
			// Because prevYear must be at least 1645, the earliest birth year accepted is 1646.
			if ((prevYear>=1645)&&(birthYear<=2644))
			{
				ChineseYear years[]=new ChineseYear[2];
				years[0]=newYears.get(new Integer(prevYear));
				years[1]=newYears.get(new Integer(birthYear));
				// check if the data is available
				if (years[0]==null)
					throw new RuntimeException("No zodiac sign for birthday in year "+birthYear);
				if (years[1]==null)
					throw new RuntimeException("No zodiac sign for previous year "+prevYear);
				
				// check if the new year has already occurred in the birth year 
				if (birthday.isBefore(years[1].newYear))
					year=years[0];
				else
					year=years[1];
			}
		}
		return year;
	}
	
	/**
	 * Sixty string ids, one for each index that can appear on a resource line.
	 */
	int[] zodiacSigns= {
			R.string.chinese_zodiac_sign_00,
  R.string.chinese_zodiac_sign_01,
  R.string.chinese_zodiac_sign_02,
  R.string.chinese_zodiac_sign_03,
  R.string.chinese_zodiac_sign_04,
  R.string.chinese_zodiac_sign_05,
  R.string.chinese_zodiac_sign_06,
  R.string.chinese_zodiac_sign_07,
  R.string.chinese_zodiac_sign_08,
  R.string.chinese_zodiac_sign_09,
  R.string.chinese_zodiac_sign_10,
  R.string.chinese_zodiac_sign_11,
  R.string.chinese_zodiac_sign_12,
  R.string.chinese_zodiac_sign_13,
  R.string.chinese_zodiac_sign_14,
  R.string.chinese_zodiac_sign_15,
  R.string.chinese_zodiac_sign_16,
  R.string.chinese_zodiac_sign_17,
  R.string.chinese_zodiac_sign_18,
  R.string.chinese_zodiac_sign_19,
  R.string.chinese_zodiac_sign_20,
  R.string.chinese_zodiac_sign_21,
  R.string.chinese_zodiac_sign_22,
  R.string.chinese_zodiac_sign_23,
  R.string.chinese_zodiac_sign_24,
  R.string.chinese_zodiac_sign_25,
  R.string.chinese_zodiac_sign_26,
  R.string.chinese_zodiac_sign_27,
  R.string.chinese_zodiac_sign_28,
  R.string.chinese_zodiac_sign_29,
  R.string.chinese_zodiac_sign_30,
  R.string.chinese_zodiac_sign_31,
  R.string.chinese_zodiac_sign_32,
  R.string.chinese_zodiac_sign_33,
  R.string.chinese_zodiac_sign_34,
  R.string.chinese_zodiac_sign_35,
  R.string.chinese_zodiac_sign_36,
  R.string.chinese_zodiac_sign_37,
  R.string.chinese_zodiac_sign_38,
  R.string.chinese_zodiac_sign_39,
  R.string.chinese_zodiac_sign_40,
  R.string.chinese_zodiac_sign_41,
  R.string.chinese_zodiac_sign_42,
  R.string.chinese_zodiac_sign_43,
  R.string.chinese_zodiac_sign_44,
  R.string.chinese_zodiac_sign_45,
  R.string.chinese_zodiac_sign_46,
  R.string.chinese_zodiac_sign_47,
  R.string.chinese_zodiac_sign_48,
  R.string.chinese_zodiac_sign_49,
  R.string.chinese_zodiac_sign_50,
  R.string.chinese_zodiac_sign_51,
  R.string.chinese_zodiac_sign_52,
  R.string.chinese_zodiac_sign_53,
  R.string.chinese_zodiac_sign_54,
  R.string.chinese_zodiac_sign_55,
  R.string.chinese_zodiac_sign_56,
  R.string.chinese_zodiac_sign_57,
  R.string.chinese_zodiac_sign_58,
  R.string.chinese_zodiac_sign_59,
  };

	/**
	 * Twelve images repeated five times, so indices i and i+12 share a picture, while zodiacSigns
	 * gives each of the 60 indices its own string.
	 */
	int[] zodiacBitmaps= {
			R.drawable.chinese_zodiac_mouse,
 R.drawable.chinese_zodiac_cow,
 R.drawable.chinese_zodiac_tiger,
 R.drawable.chinese_zodiac_rabbit,
 R.drawable.chinese_zodiac_dragon,
 R.drawable.chinese_zodiac_snake,
 R.drawable.chinese_zodiac_horse,
 R.drawable.chinese_zodiac_goat,
 R.drawable.chinese_zodiac_monkey,
 R.drawable.chinese_zodiac_rooster,
 R.drawable.chinese_zodiac_dog,
 R.drawable.chinese_zodiac_pig,
 R.drawable.chinese_zodiac_mouse,
 R.drawable.chinese_zodiac_cow,
 R.drawable.chinese_zodiac_tiger,
 R.drawable.chinese_zodiac_rabbit,
 R.drawable.chinese_zodiac_dragon,
 R.drawable.chinese_zodiac_snake,
 R.drawable.chinese_zodiac_horse,
 R.drawable.chinese_zodiac_goat,
 R.drawable.chinese_zodiac_monkey,
 R.drawable.chinese_zodiac_rooster,
 R.drawable.chinese_zodiac_dog,
 R.drawable.chinese_zodiac_pig,
 R.drawable.chinese_zodiac_mouse,
 R.drawable.chinese_zodiac_cow,
 R.drawable.chinese_zodiac_tiger,
 R.drawable.chinese_zodiac_rabbit,
 R.drawable.chinese_zodiac_dragon,
 R.drawable.chinese_zodiac_snake,
 R.drawable.chinese_zodiac_horse,
 R.drawable.chinese_zodiac_goat,
 R.drawable.chinese_zodiac_monkey,
 R.drawable.chinese_zodiac_rooster,
 R.drawable.chinese_zodiac_dog,
 R.drawable.chinese_zodiac_pig,
 R.drawable.chinese_zodiac_mouse,
 R.drawable.chinese_zodiac_cow,
 R.drawable.chinese_zodiac_tiger,
 R.drawable.chinese_zodiac_rabbit,
 R.drawable.chinese_zodiac_dragon,
 R.drawable.chinese_zodiac_snake,
 R.drawable.chinese_zodiac_horse,
 R.drawable.chinese_zodiac_goat,
 R.drawable.chinese_zodiac_monkey,
 R.drawable.chinese_zodiac_rooster,
 R.drawable.chinese_zodiac_dog,
 R.drawable.chinese_zodiac_pig,
 R.drawable.chinese_zodiac_mouse,
 R.drawable.chinese_zodiac_cow,
 R.drawable.chinese_zodiac_tiger,
 R.drawable.chinese_zodiac_rabbit,
 R.drawable.chinese_zodiac_dragon,
 R.drawable.chinese_zodiac_snake,
 R.drawable.chinese_zodiac_horse,
 R.drawable.chinese_zodiac_goat,
 R.drawable.chinese_zodiac_monkey,
 R.drawable.chinese_zodiac_rooster,
 R.drawable.chinese_zodiac_dog,
 R.drawable.chinese_zodiac_pig};

 /**
  * A non-static inner class, so each instance is tied to an enclosing ChineseCalendar. Its fields
  * are public and mutable.
  */
 public class ChineseYear
	{
		public LocalDate newYear;
		public int resourceId;
		public int bitmapId;
		
		public ChineseYear(LocalDate newYearDate,int resId,int bitId)
		{
			newYear=newYearDate;
			resourceId=resId;
			bitmapId=bitId;
		}
	} 

 public String getLinkToWikipedia()
  {
   return linkToWikipedia;
  }
}
