/*
 * Singleton int preference holding how many past days count as missed birthdays. It tests events
 * against a threshold date computed in load.
 */
package com.britevex.contacts;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;

import org.joda.time.LocalDate;

public class MissedBirthdaysPreference extends PreferenceObject<Integer> {

	static MissedBirthdaysPreference singleton = null;

	public synchronized static MissedBirthdaysPreference getInstance() {
		if (singleton==null) {
			singleton = new MissedBirthdaysPreference();
		}
		return singleton;
	}
	
	LocalDate dateToCompareAgainst;
	LocalDate today;

	public MissedBirthdaysPreference() {
		set(new Integer(0));
	}

	@Override
	public void save(SharedPreferences.Editor edit) {
		int numDays = get();
		edit.putInt(getName(), numDays);
		edit.commit();
	}
	
	@Override
	public PreferenceObject<Integer> load(SharedPreferences settings) {
		int numDays = settings.getInt(getName(),0);
		set(numDays);
		
		// A recently passed birthday's next date lies about a year ahead. With 3 days, the
		// threshold is 4 days ago plus one year, so a birthday 2 days ago counts and one 5 days
		// ago does not.
		dateToCompareAgainst = (new LocalDate()).minusDays(numDays+1).plusYears(1);
		
		today = new LocalDate();
		
		return this;
	}

	public boolean showMissedBirthdays() {
		return get() > 0;
	}
	
	public boolean missedThisBirthday(EventInfo e) {
		int days = get(); 
		// Zero disables the check; otherwise load must have run first, since only load sets the
		// threshold.
		return (days==0) ? false : dateToCompareAgainst.isBefore(e.getNextBirthday());
	}
}
