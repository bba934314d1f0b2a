/*
 * Background task that reads recorded timings and counts from the local database and reduces each
 * series to a named SimpleStatistics. Three count series and four timing series are fetched by
 * their stored keys, and each is folded by adding every value. The result is four TimingData rows
 * in the order Overall, Contacts, Local, Merging, each pairing a timing with a count. The database
 * is closed in finally even if a read throws.
 */
package com.britevex.timing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts2.data.local.Timing;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.TimingStatistics;

import java.util.ArrayList;
import java.util.List;

public class TimingTask extends TestableAsyncTask<Context, Integer, List<TimingData>> {

	@Override
	protected List<TimingData> doInBackground(Context... params) {
		// With no context, the task returns null, which the activity shows as an empty list.
		if (params.length == 0) return null;
		
		Context context = params[0];
		List<TimingData> result = new ArrayList<TimingData>();
		
		LocalContactDatabase ldc = new LocalContactDatabase();
		SQLiteDatabase db = ldc.openDB(context);
		
		try {
			List<Timing> countersAllAndroid = TimingStatistics.get(db, "NumberOfAndroidContacts");
			List<Timing> countersAllLocal = TimingStatistics.get(db, "NumberOfLocalContacts");
			List<Timing> countersOverall = TimingStatistics.get(db, "OverallNumberOfContacts");
			// Count series go through the same reduction as durations, so each count value comes
			// from getDurationInMS.
			SimpleStatistics androidCount = addTimingToStatistics(countersAllAndroid,"Number of Contacts");
			SimpleStatistics localCount = addTimingToStatistics(countersAllLocal,"Number of Local Contacts");
			SimpleStatistics overallCount = addTimingToStatistics(countersOverall,"Number of merged Contacts");
			
			List<Timing> timingsAllAndroid = TimingStatistics.get(db, "AllAndroidContacts");
			List<Timing> timingsAllLocal = TimingStatistics.get(db, "AllLocalContacts");
			List<Timing> timingsOveral = TimingStatistics.get(db, "OverallTiming");
			List<Timing> timingsMerge = TimingStatistics.get(db, "MergingContactsTiming");
			SimpleStatistics android = addTimingToStatistics(timingsAllAndroid,"Contacts");
			SimpleStatistics local = addTimingToStatistics(timingsAllLocal,"Local");
			SimpleStatistics overal = addTimingToStatistics(timingsOveral,"Overall");
			SimpleStatistics merge = addTimingToStatistics(timingsMerge,"Merging");
			
			addResult(result,overallCount,overal);
			addResult(result,androidCount,android);
			addResult(result,localCount,local);
			// The Merging row reuses the merged-contacts count, because no separate count series
			// is read for merging.
			addResult(result,overallCount,merge);
			
		}
		finally {
			ldc.close();
		}
		return result;
	}
	
	
	
	/**
	 * Each call creates a fresh TimingData, but the same count statistic object can appear in two
	 * rows, as overallCount does here.
	 */
	private void addResult(List<TimingData> result, SimpleStatistics counter,SimpleStatistics timing) {
		TimingData resultAndroid = new TimingData();
		resultAndroid.count = counter;
		resultAndroid.statistic = timing;
		result.add(resultAndroid);
	}
	
	private SimpleStatistics addTimingToStatistics(List<Timing> timings,String name) {
		SimpleStatistics result = new SimpleStatistics(name);
		// Every sample is added in list order, and an empty series yields a statistic that has
		// been given no values.
		for (Timing t:timings) {
			result.add(t.getDurationInMS());
		}
		return result;
	}

}
