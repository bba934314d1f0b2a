/*
 * Converts dates between the Gregorian, Julian and Hebrew calendars through one integer day count.
 * getDayGreg and getDaysHebrew turn a date into that count, and toGregorianDate, toJulianDate and
 * toHebrewDate turn a count back into a Datum. moladTishrei gives the count at which a Hebrew year
 * starts. The gap to the next year's start (353 to 355 or 383 to 385 days) picks the year type
 * that steers the month arithmetic in both directions. determineNextBirthday chains these steps:
 * it converts birth date and today to Hebrew, fits the birthday to the current year, moves a year
 * on if that day has passed, and converts back.
 */
package com.britevex.calendar;

import org.joda.time.LocalDate;

public class HebrewDate {
	public int hd_day;

	public int hd_mon;

	public int hd_year;

	public int hd_dw;

	public boolean hd_leap;

	public int hd_flg;

	// create month-strings

	static String[] YudMonth = { "j\u00fcd. Monate", "Tischri", "Marcheschan",
			"Kislev", "Tebet", "Schebat", "Adar", "We-Adar", "Nisan", "Iyar",
			"Siwan", "Tammuz", "Ab", "Elul" };

	/**
	 * Index 0 is a heading, so toJulianDate can use months 1 to 12 as indices directly.
	 */
	static String[] ChrMonth = { "hristl. Monate", "Januar", "Februar", "M\u00e4rz",
			"April", "Mai", "Juni", "Juli", "August", "September", "Oktober",
			"November", "Dezember" };

	/**
	 * Indices 0 and 1 are common and leap years for SchaltJul and the Gregorian rule. Indices 2 to
	 * 7 are the Hebrew types in the order toHebrewDate picks them: short, regular and long common
	 * year, then short, regular and long leap year.
	 */
	static String[] leapstring = { "Gemeinjahr", "Schaltjahr",
			"mangelhaftes Gemeinjahr", "regelm\u00e4ssiges Gemeinjahr",
			"\u00fcberz\u00e4hliges Gemeinjahr", "mangelhaftes Schaltjahr",
			"regelm\u00e4ssiges Schaltjahr", "\u00fcberz\u00e4hliges Schaltjahr" };

	public String toString() {
		return Integer.toString(hd_day) + "-" + Integer.toString(hd_mon) + "-"
				+ Integer.toString(hd_year);
	};

	/*
	 * for switching between Gregory or Julian calendar depending on the given
	 * juddays
	 */
	public Datum makeDateAbend(int jd) {
		Datum x;
		if (jd < 2299161) {
			x = toJulianDate(jd);
		} else {
			x = toGregorianDate(jd);
		}
		return x;
	}


	public static Datum HebrewToGregorian(int day, int month, int year) {
		return toGregorianDate(getDaysHebrew(day, month, year));
	}

	public static Datum GregorianToHebrew(int day, int month, int year) {
		return toHebrewDate(getDayGreg(day, month, year));
	}

	/**
	 * Month numbers follow toHebrewDate. In a common year 6 is Adar and 7 is Nisan; in a leap year
	 * 6 is the 30-day first Adar, 7 is We-Adar and 8 is Nisan. The birthday is moved into today's
	 * year, number and type, and a day 30 in a month that is shorter this year rolls to the 1st of
	 * the next month.
	 */
	public static Datum correctedHebrewBirthday(Datum birthday, Datum today) {
		int dayOfMonth = birthday.dayOfMonth;
		int monthOfYear = birthday.monthOfYear;
		int year = today.year;
		
		boolean birthdayIsLeap = isHebrewLeapYear(birthday);
		boolean todayIsLeap = isHebrewLeapYear(today);
		
		boolean haveToAdjustMonths = (birthdayIsLeap != todayIsLeap);
		boolean goingIntoLeap = todayIsLeap;
		
		if (haveToAdjustMonths){
			// Going into a leap year, common Adar (6) becomes We-Adar (7) and every later month
			// moves up one.
			if (goingIntoLeap){
				// 1..5 -> stays the same
				// 6.. -> +1 month
				if (birthday.monthOfYear >= 6){
					monthOfYear++;
				}
			} else {
				// 1..5 -> stays the same
				// 6 -> decide if have to change the date
				// 7.. -> -1 month
				if (birthday.monthOfYear >= 7) {
					monthOfYear--;
				}
				
				// First Adar has 30 days but common Adar only 29, so 30/6 of a leap year becomes
				// 1/7, which is Nisan in a common year.
				if ((monthOfYear == 6)&&(dayOfMonth == 30)){
						dayOfMonth = 1;
						monthOfYear++;
				}
			}
		}
		
		// Only Marcheschan (2) and Kislev (3) change length with the year type: Marcheschan has 30
		// days only in long years, and Kislev has only 29 in short ones.
		boolean mayHaveToAdjustDays = ((monthOfYear == 2) || (monthOfYear == 3));
		
		if (mayHaveToAdjustDays){
			if ((monthOfYear == 2)&&(dayOfMonth == 30)){
				// adjust unless long year
				if (!isLongYear(today.leapYear)){
					dayOfMonth = 1;
					monthOfYear++;
				}
			} else if ((monthOfYear == 3)&&(dayOfMonth == 30)){
				// adjust if short year
				if (isShortYear(today.leapYear)){
					dayOfMonth = 1;
					monthOfYear++;
				}
			}
		}
		
		Datum nextBirthdayHebrew = new Datum(dayOfMonth, monthOfYear, year,"","",today.leapYear);
		return nextBirthdayHebrew;
	}

	
	private static boolean isShortYear(Datum.LeapYear leapYear) {
		return ((leapYear == Datum.LeapYear.ShortNonLeapYear) || (leapYear == Datum.LeapYear.ShortLeapYear));
	}

	private static boolean isLongYear(Datum.LeapYear leapYear) {
		return ((leapYear == Datum.LeapYear.LongNonLeapYear) || (leapYear == Datum.LeapYear.LongLeapYear));
	}

	public static boolean isHebrewLeapYear(Datum date) {
		return ((date.leapYear == Datum.LeapYear.NormalLeapYear) || (date.leapYear == Datum.LeapYear.ShortLeapYear) || (date.leapYear == Datum.LeapYear.LongLeapYear)) ;
	}

	public static int daysPerYear(Datum.LeapYear leap) {
		int days = 365;
		switch (leap){
		case ShortNonLeapYear: days = 353; break;
		case NormalNonLeapYear: days = 354; break;
		case LongNonLeapYear: days = 355; break;
		case ShortLeapYear: days = 383; break;
		case NormalLeapYear: days = 384; break;
		case LongLeapYear: days = 385; break;
		case LeapYear: days = 366; break;
		default : days = 365; break;
		}
		return days;
	}

	public static Datum toGregorianDate(int daysFromStart) {
		// Adds GregOut's offset so that the Julian decoding below yields the Gregorian date. For
		// example, count 2451545 gets 13 added, and toJulianDate(2451558) gives 1-1-2000.
		int shiftedDays = daysFromStart + GregOut(daysFromStart);
		// Javacal-offset for converting into a common Julian-Day and calculate
		// to an readable Date
		Datum x = toJulianDate(shiftedDays);
		boolean leapYear = leapYearGregorian(x.year);
		// sets the leapyear-description
		if (leapYear) {
			x.leapYearDescription = leapstring[1];
		} else {
			x.leapYearDescription = leapstring[0];
		}
		return x;
	}

	public static int GregOut(int jd) {
		// tz / 146097 is integer division, so it truncates toward zero before floor runs. For
		// 2451545, tz is 730426, giving 19 - 4 - 2 = 13.
		int tz = jd - 1721119;
		int x = (int) (Math.floor(tz / 36524.25) - Math.floor(tz / 146097) - 2);
		return x;
	}

	public static Datum toJulianDate(int jd) {
		// Years here start on 1 March, which puts February last. Trace for 2451558: tz is 730441,
		// y is 1999, r is 307, m is 10 and d is 1; then m 13 becomes 1 and y becomes 2000.
		int tz = jd - 1721117;
		
		// year
		int y = (int) Math.floor((tz - 0.2) / 365.25);

		// rest of days
		int r = (int) (tz - Math.floor(y * 365.25));

		// month
		int m = (int) Math.floor((r - 0.5) / 30.6);

		// day
		int d = r - (int) Math.floor(m * 30.6 + 0.5);

		// build up from the difference 01.03 and 01.01
		m = m + 3;
		if (m > 12) {
			m = m - 12;
			++y;
		}

		// store the stringrepresentation
		String ms = ChrMonth[m];

		// makes a leap out of the int
		int s = SchaltJul(y);

		// stores the stringrepresentation
		String l = leapstring[s];

		// liberating to calendar data
		Datum x = new Datum(d, m, y, ms, l, Datum.indexToLeap(s));
		return x;
	}

	public static int mod(int n, int divisor) {
		int q = n %  divisor;
		if (q < 0)
		{
			q += divisor;
		}
		return q;
	}

	public static boolean leapYearGregorian(int year) {
		return ((year % 4 == 0) && ((year % 400 == 0) || (year % 100 != 0)));
	}
	public static int SchaltJud(int y) {
		// 7 is coprime to 19, so 7y+1 hits every residue once in any 19 consecutive years, and
		// exactly 7 of those years are leap years. For y = 3, 22 mod 19 = 3, so it is a leap year.
		return (mod(7 * y + 1, 19) < 7) ? 1 : 0;
	}

	public static int SchaltJul(int y) {
		return (y % 4 == 0) ? 1 : 0;
	}

	/**
	 * Adds to the year start an estimate that assumes months alternate 30 and 29 days from Tishri,
	 * plus the day, then corrects by year length. The 1st of Tishri lands one past
	 * moladTishrei(year), which toHebrewDate reads as rest 1.
	 */
	public static int getDaysHebrew(int dayOfMonth, int monthOfYear, int year) {
		//	beginning of year
		int tz = moladTishrei(year);
		
		//	  length of the year
		int diff = moladTishrei(year+1) - tz;
		
		//	days of the monthes till now
		tz = tz + (int) Math.floor(((monthOfYear - 1) * 29.5) + 0.5) + dayOfMonth;

		//	- 1 (mangelhaftes Jahr)
		if ((diff == 353)&&(monthOfYear > 3)){
			// A 353-day year has a 29-day Kislev, so every later month starts a day earlier; a
			// 355-day year likewise shifts months after a 30-day Marcheschan a day later.
			--tz;
		}

		//	+ 1 (überzähliges Jahr)
		if ((diff == 355)&&(monthOfYear > 2)){
			++tz;
		}

		//	adjustment for leapyear (mangelhaftes Schaltjahr)
		if ((diff == 383)&&(monthOfYear > 3)){
			--tz;
		}
		
		//	adjustment for leapyear (months 7, 9, 11, 13)
		if ((diff == 383)&&((monthOfYear == 7)||(monthOfYear == 9)||(monthOfYear == 11)||(monthOfYear == 13))){
			// After first Adar's 30 days the alternation shifts. For month 7 the estimate gives
			// 177, but the real offset is 30+29+30+29+30+30 = 178. Month 8 already matches at 207,
			// so only months 7, 9, 11 and 13 need the extra day.
			++tz;
		}

		//	adjustment for leapyear (months 7, 9, 11, 13)
		if ((diff == 384)&&((monthOfYear == 7)||(monthOfYear == 9)||(monthOfYear == 11)||(monthOfYear == 13))){
			++tz;
		}

		//	adjustment for leapyear (überzähliges Schaltjahr)
		if ((diff == 385)&&(monthOfYear > 2)){
			++tz;
		}

		//	adjustment for leapyear (months 7, 9, 11, 13)
		if ((diff == 385)&&((monthOfYear == 7)||(monthOfYear == 9)||(monthOfYear == 11)||(monthOfYear == 13))){
			++tz;
		}

		//	  liberating data
		int x = tz + 347997;
		return x;
	}

	protected static int getDayGreg(int d, int m, int y) {
		m = m - 3;
		if (m < 0) {
			m = m + 12;
			--y;
		}
		int x = (int) (Math.floor(y * 365.25)
				+ Math.floor((m * 30.6) + 0.5) + d + 1721117 - GregIn(y));
		return x;
	}

	protected static int GregIn(int y) {
		return (int) (Math.floor(y / 100) - Math.floor(y / 400) - 2);
	}

	public static int moladTishrei(int year) {
		year = year - 1;
		// complete 19-year cycles
		int p = (int) Math.floor(year / 19);
		// year within the cycle
		int q = mod(year, 19);
		// months elapsed within the cycle
		int m = 12 * q + (int) Math.floor(0.37 * q + 0.06);
		// chalak und tz
		int c = 17875 * p + 13753 * m + 5604;
		// m counts the months before the year; q = 3 gives 36 + floor(1.17) = 37. c holds a day
		// fraction in units of 1/25920: whole days move into tz here, and the mod below keeps the
		// rest.
		int tz = 6939 * p + 29 * m + (int) Math.floor(c / 25920);
		// chalak
		c = mod(c,25920);
		// correction adjustment
		if (c > 19439) ++tz;
		// weekday
		int tag = mod(tz, 7);
		// order of waramad
		if (tag == 2 || tag == 4 || tag == 6) ++tz;
		// rule for loharas
		if (SchaltJud(year + 1) == 0 && tag == 1 &&
				c > 9923 && c < 19440) tz += 2;
		// rule for feraias
		if (SchaltJud(year) == 1 && tag == 0 &&
				c > 16788 && c < 19440) ++tz;
		// The three weekday tests check disjoint values of tag, so at most one postponement
		// applies. It is judged by the weekday before any day was added.
		return tz;
	}

	/**
	 * Estimates the year from the mean month length and 19-year blocks of 235 months. It steps
	 * back a year if the count is not past that year's start. It then splits rest (1 = 1 Tishri)
	 * into month and day according to the year type.
	 */
	protected static Datum toHebrewDate(int hebrewDays) {
		int dayOfMonth = 0;
		int year = 0;
		String ms = "";
		String l = "";

		// days since the start of the Hebrew calendar
		int tz1 = hebrewDays - 347997;

		// months since the start of the Hebrew calendar
		int m = (int) Math.floor(tz1 / 29.53059414);
		int q = (int) Math.floor((m - 1) / 235);
		m = m - q * 235;
		year = q * 19;
		year = year + (int) Math.floor((m + 0.94) / 12.36842105) + 1;

		// get the beginning of the year
		int tz = moladTishrei(year);

		// before the beginning of the year: use the previous one
		if(tz+1 > tz1) {
			--year;
			tz = moladTishrei(year);
		}

		// get the rest of days
		int rest = tz1 - tz;
		int r = rest;

		if(r==0){
			--year; 
			tz = moladTishrei(year);
			rest = tz1 - tz;
			r = rest;
		}
		

		// length of the year
		int diff = moladTishrei(year+1) - tz;
		
		// type of the year
		Datum.LeapYear leap = Datum.LeapYear.NoLeapYear;
		
		// mangelhaftes Gemeinjahr
		if(diff == 353) { 
			l = leapstring[2];
			leap = Datum.LeapYear.ShortNonLeapYear;
			// adjustment of the year
			if (r > 88) {
				r = r + 1;
			}
			// search for the month
			m = (int) Math.floor((r - 0.6) / 29.5);
			// calculates the day
			dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
			// The split is 0-based: r = 30 gives m 0 and day 30, and r = 31 gives m 1 and day 31 -
			// 30 = 1. This line makes it 1-based.
			m = m + 1;
			// calculates the string from the rest of days
			if(m < 7) {
				// Common years keep month numbers 1 to 12, with 7 for Nisan; only the name lookup
				// skips We-Adar.
				ms = YudMonth[m];
			} else {
				ms = YudMonth[m + 1];
			}
		} 
		// regelmäßiges Gemeinjahr
		if(diff == 354) { 
			l = leapstring[3];
			leap = Datum.LeapYear.NormalNonLeapYear;
			m = (int) Math.floor((r - 0.6) / 29.5);
			dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
			m = m + 1;
			if (m < 7) {
				ms = YudMonth[m];
			} else {
				ms = YudMonth[m + 1];
			}
		} 
		// überzählige Gemeinjahr
		if(diff == 355) { 
			l = leapstring[4];
			leap = Datum.LeapYear.LongNonLeapYear;
			// 60 is Tishri 30 + a 30-day Marcheschan, so later days are pulled back one to fit the
			// alternation.
			if (rest > 60) {
				r = r - 1;
			}
			m = (int) Math.floor((r - 0.6) / 29.5);
			dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
			m = m + 1;
			// Left alone, day 60 would split to day 1 of month 3, so it is set to 30 Marcheschan.
			if (rest==60) {
				dayOfMonth = 30;
				m = 2;
			}
			if (m < 7) {
				ms = YudMonth[m];
			} else {
				ms = YudMonth[m+1];
			}
		}
		// mangelhaftes Schaltjahr
		if(diff == 383) { 
			l = leapstring[5];
			leap = Datum.LeapYear.ShortLeapYear;
			if (r > 88) {
				r = r + 1;
			}
			// Past the first 148 days (five months), the split restarts at first Adar, numbered 6
			// and 30 days long. For example, r 178 becomes day 30 of month 6.
			if (r > 148) {
				r = r - 148;
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 6;
			} else {
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 1;
			}

			ms = YudMonth[m];
		}
		// regelmässiges Schaltjahr
		if(diff == 384) { 
			l = leapstring[6];
			leap = Datum.LeapYear.NormalLeapYear;
			if (r > 148) {
				r = r - 148;
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 6;
			} else {
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 1;
			}

			ms = YudMonth[m];
		}
		// überzähliges Schaltjahr
		if(diff == 385) { 
			l = leapstring[7];
			leap = Datum.LeapYear.LongLeapYear;
			if (r > 60) {
				r = r - 1;
			}
			if (r > 148) {
				r = r - 148;
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 6;
			} else {
				m = (int) Math.floor((r - 0.6) / 29.5);
				dayOfMonth = r - (int) Math.floor(m * 29.5 + 0.5);
				m = m + 1;
			}
			if (rest==60) {
				dayOfMonth = 30;
				m = 2;
			}
			ms = YudMonth[m];
		}
		// Gathers all Date
		Datum x = new Datum(dayOfMonth, m, year, ms, l, leap);
		return x;
	}
	
	public static LocalDate determineNextBirthday(int dayOfMonth, int monthOfYear, int year, LocalDate today) {
		Datum birthdayDateInHebrew = GregorianToHebrew(dayOfMonth, monthOfYear, year);

		Datum todayInHebrew =GregorianToHebrew(today.getDayOfMonth(), today.getMonthOfYear(), today.getYear());
		
		Datum correctedBirthdayInHebrew = correctedHebrewBirthday(birthdayDateInHebrew, todayInHebrew);
		
		boolean birthdayAlreadyPassed = false;
		
		// Only an earlier month or day counts as passed, so a birthday falling on today returns
		// today.
		if (correctedBirthdayInHebrew.monthOfYear < todayInHebrew.getMonthOfYear()){
			birthdayAlreadyPassed = true;
		} else if ((correctedBirthdayInHebrew.monthOfYear == todayInHebrew.getMonthOfYear())&&(correctedBirthdayInHebrew.dayOfMonth < todayInHebrew.getDayOfMonth())){
			birthdayAlreadyPassed = true;
		}
		
		if (birthdayAlreadyPassed){
			// Goes to 1 Tishri of the next Hebrew year and back, so that todayInHebrew carries
			// that year's number and type before the birthday is refitted.
			Datum startOfNextYear = HebrewToGregorian(1,1,todayInHebrew.year+1);

			todayInHebrew = GregorianToHebrew(startOfNextYear.dayOfMonth,startOfNextYear.monthOfYear, startOfNextYear.year);
			
			correctedBirthdayInHebrew = correctedHebrewBirthday(birthdayDateInHebrew, todayInHebrew);
		}
		
		Datum nextBirthdayInGregorian = HebrewToGregorian(correctedBirthdayInHebrew.dayOfMonth,correctedBirthdayInHebrew.monthOfYear,correctedBirthdayInHebrew.year);
		
		return new LocalDate(nextBirthdayInGregorian.year,nextBirthdayInGregorian.monthOfYear,nextBirthdayInGregorian.dayOfMonth);
	}

	/**
	 * Subtracts Hebrew year numbers. For a nextOccurence from determineNextBirthday, this is the
	 * age reached on that day.
	 */
	public static int getAge(LocalDate birthday, LocalDate nextOccurence) {
		Datum birthdayInHebrew = GregorianToHebrew(birthday.getDayOfMonth(), birthday.getMonthOfYear(), birthday.getYear());
		Datum nextOccurenceInHebrew = GregorianToHebrew(nextOccurence.getDayOfMonth(), nextOccurence.getMonthOfYear(), nextOccurence.getYear());
		int age = nextOccurenceInHebrew.getYear() - birthdayInHebrew.getYear();
		return age;
	}
}
