package com.britevex.jodadateutils;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeZoneCorrection {
	
	static protected TimeZoneCorrection instance = null;

	protected String timeZoneID = "";
	protected long timeOffset_UTC_To_Active_Zone = 0;
	protected boolean timeZoneConversionIsOK = true;
	protected int firstIncorrectYear = 1860;

	public void checkIfTimeZoneIsOk(DateTimeZone activeTimeZone,Context stateStorage) {
		if (activeTimeZone == null) return;
		String currentTimeZoneID = activeTimeZone.getID();
		// Scanning happens once per zone ID. The ID is stored before the scan, so a repeated call
		// with the same zone returns here.
		if (timeZoneID.equals(currentTimeZoneID)) return;
		timeZoneID = currentTimeZoneID;

		firstIncorrectYear = 1860;
		// Offset in milliseconds, e.g. 3600000 for a zone one hour ahead of UTC.
		timeOffset_UTC_To_Active_Zone = activeTimeZone.getOffset(0);  // offset of the zone at 1970-01-01 UTC
		timeZoneConversionIsOK = true;

		boolean firstIssueIsIgnored = timeOffset_UTC_To_Active_Zone != 0; // offset in +/- hours will cause date errors around midnight
		if (firstIssueIsIgnored == true) {

			boolean offsetIsPositive = (timeOffset_UTC_To_Active_Zone > 0);

			// go through the last 100+ years until we find a year where the time zone conversion fails
			// note: during winter and summer time the UTC difference to the active zone is different
			// so we use samples on January and September 27th shortly before midnight UTC
			// a positive offset moves both samples to the 28th, a negative offset keeps them on the 27th
			for (int year=2011;year>1900;year--) {
				DateTime januaryUTC = new DateTime(year, 1, 27, 23, 0, 0, DateTimeZone.UTC);
				DateTime septemberUTC = new DateTime(year, 9, 27, 22, 0, 0, DateTimeZone.UTC);
				DateTime januaryLocal = januaryUTC.withZone(activeTimeZone);
				DateTime septemberLocal = septemberUTC.withZone(activeTimeZone);
				// Passes only if local time reaches the 28th, i.e. at least +1h in January (23:00
				// UTC) and +2h in September (22:00 UTC).
				if (offsetIsPositive) {
					timeZoneConversionIsOK = (januaryLocal.getDayOfMonth() == 28) && (septemberLocal.getDayOfMonth() == 28);
				} else {
					// offset is negative (but can't be zero at this point)
					timeZoneConversionIsOK = (januaryLocal.getDayOfMonth() == 27) && (septemberLocal.getDayOfMonth() == 27);
				}
				if (!timeZoneConversionIsOK) {
					firstIncorrectYear = year; // this and all earlier years get corrected
					break;
				}
			}

			// State is saved only here. For a zero offset the reset values stay in memory.
			save(stateStorage);
		}
	}

	public DateTime correctUTC_Error(DateTime dateToModify) {
		if (timeZoneConversionIsOK) return dateToModify;

		int year = dateToModify.getYear();
		if (year> firstIncorrectYear) return dateToModify; // time zone conversion is ok

		long millis = dateToModify.getMillis();
		// Shifts by the offset at 1970, not the offset of the date's own year, and re-expresses
		// the result in the default zone.
		long correctedTimeInMIillis = millis + timeOffset_UTC_To_Active_Zone;
		dateToModify = new DateTime(correctedTimeInMIillis, DateTimeZone.getDefault());

		return dateToModify;
	}

	static public TimeZoneCorrection getInstance(Context stateStorage) {
		if (instance == null) {
			instance = new TimeZoneCorrection();
			instance.load(stateStorage);
		}
		return instance;
	}

	/**
	 * Without a Context nothing is loaded. Whichever getInstance runs first decides whether stored
	 * state is read.
	 */
	static public TimeZoneCorrection getInstance() {
		if (instance == null) {
			instance = new TimeZoneCorrection();

		}
		return instance;
	}

	private void load(Context stateStorage) {
		// Keys and defaults must match save() and the field initializers.
		SharedPreferences settings = stateStorage.getSharedPreferences(TimeZoneCorrection.class.getName(), 0);
		if (settings != null) {
			timeZoneConversionIsOK = settings.getBoolean("timeZoneConversionIsOK",true);
			timeZoneID = settings.getString("timeZoneID","");
			timeOffset_UTC_To_Active_Zone = settings.getLong("timeOffset_UTC_To_Active_Zone",0);
			firstIncorrectYear = settings.getInt("firstIncorrectYear",1860);
		}
	}

	private void save(Context stateStorage) {
		SharedPreferences settings = stateStorage.getSharedPreferences(TimeZoneCorrection.class.getName(), 0);
		if (settings!= null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("timeZoneConversionIsOK",timeZoneConversionIsOK);
			editor.putString("timeZoneID",timeZoneID);
			editor.putLong("timeOffset_UTC_To_Active_Zone",timeOffset_UTC_To_Active_Zone);
			editor.putInt("firstIncorrectYear",firstIncorrectYear);
			editor.commit();
		}
	}
	
}
