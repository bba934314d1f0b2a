/*
 * Loads the user's calendar preferences, then reads Android contacts on a worker thread while
 * local contacts are read on the calling thread, merges the two lists and wraps the result in a
 * ContactsFilter. As an AsyncTask, doInBackground delegates to the static getAll. Each read or
 * merge step reports its elapsed milliseconds through TimingInterface, which this task turns into
 * progress updates. Overall time, merge time and the merged contact count are also stored through
 * TimingStatistics.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;

import com.britevex.base.LogEx;
import com.britevex.base.SimpleTimer;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.calendar.preferences.MiddleEndianPreference;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsFilter;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.merge.MergeAndroidContacts;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.local.db.TimingStatistics;
import com.britevex.contacts2.test.TestableAsyncTask;

import java.util.Calendar;
import java.util.List;

public class ReadContactsTask
    extends TestableAsyncTask<Object,Long,ContactsSourceInterface>
    implements TimingInterface
{
	/**
	 * Kept for doInBackground, which runs later and needs it to open both contact stores.
	 */
	protected Context context;

	public ReadContactsTask(Context context)
	{
        this.context=context;
	}

    @Override
    protected ContactsSourceInterface doInBackground(Object... arg0)
    {
        return getAll(context,this);
    }

    public static ContactsSourceInterface getAll(Context context, ReadContactsTask task)
    {
        // Preferences are loaded first, before any contact is read or merged.
        loadPreferences(context);

        SimpleTimer timer = new SimpleTimer();

        ReadContacts rac = new ReadContacts(context);

        ReadAndroidContactsRunnable android = new ReadAndroidContactsRunnable(context,task);
        // The Android read runs in parallel with the local read below, so the wait is roughly the
        // longer of the two reads rather than their sum.
        Thread thread = new Thread(android);
        thread.start();

        // Read contacts from local storage
        List<Contact> localContacts = readLocalContacts(rac, task);

        // Read Android contacts
        try {
            // join makes the runnable's work complete and visible before get() is called. If the
            // wait is interrupted, the exception is only logged and the code still goes on to
            // get().
            thread.join();
        } catch (InterruptedException e) {
            LogEx.e(ReadContactsTask.class,e);
        }
        List<Contact> androidContacts = android.get();

        // Merge both
        SimpleTimer mergeTimer = new SimpleTimer();
        // mergeTimer covers both the merge and the construction of the filter, so TIMING_MERGE
        // includes the filter's setup time.
        ContactsSource source = mergeContacts(context,androidContacts,localContacts,task);
        ContactsFilter filter = new ContactsFilter(source, context);
        TimingStatistics.add(context,mergeTimer, TIMING_MERGE);

        // TIMING_OVERALL spans from the first timer, covering both reads, the merge and the
        // filter. The contact count is taken from the unfiltered merged source.
        TimingStatistics.add(context,timer, TIMING_OVERALL);
        TimingStatistics.add(context,source.size(), TIMING_OVERALL_NUMBER);

        return filter;

    }

    /**
     * Keys under which TimingStatistics records the values measured in getAll and
     * getAllSynchronous.
     */
    public final static String TIMING_OVERALL        = "OverallTiming";
    public final static String TIMING_OVERALL_NUMBER = "OverallNumberOfContacts";
    public final static String TIMING_MERGE          = "MergingContactsTiming";

    /**
     * Gives the same result as getAll, but reads Android and then local contacts one after another
     * on the calling thread, so its overall time is the sum of both reads.
     */
    private static ContactsSourceInterface getAllSynchronous(Context context, ReadContactsTask task)
    {
        SimpleTimer timer = new SimpleTimer();

        ReadContacts rac = new ReadContacts(context);

        List<Contact> androidContacts = readAndroidContacts(rac, task);
        List<Contact> localContacts = readLocalContacts(rac, task);

        SimpleTimer mergeTimer = new SimpleTimer();
        ContactsSource source = mergeContacts(context,androidContacts,localContacts,task);
        ContactsFilter filter = new ContactsFilter(source, context);
        TimingStatistics.add(context,mergeTimer, TIMING_MERGE);

        TimingStatistics.add(context,timer, TIMING_OVERALL);
        TimingStatistics.add(context,source.size(), TIMING_OVERALL_NUMBER);

        return filter;
    }

    /**
     * Times the read with wall-clock milliseconds from Calendar, and a null task skips the report.
     * Only event and structured-name data rows are requested.
     */
    public static List<Contact> readAndroidContacts(ReadContacts rac, TimingInterface task)
    {
        long startTimeInMS = Calendar.getInstance().getTimeInMillis();
        List<Contact> androidContacts = rac.allFromAndroidContactDatabase(DataMimeType.EVENT, DataMimeType.STRUCTURED_NAME);
        long elapsedTimeInMS = Calendar.getInstance().getTimeInMillis() - startTimeInMS;
        if (task!=null) task.publishTimeInMS("Read Android Contacts",elapsedTimeInMS);
        return androidContacts;
    }

    public static List<Contact> readLocalContacts(ReadContacts rac, TimingInterface task)
    {
        long startTimeInMS = Calendar.getInstance().getTimeInMillis();
        List<Contact> localContacts = rac.allFromLocalContactDatabase();
        long elapsedTimeInMS = Calendar.getInstance().getTimeInMillis() - startTimeInMS;
        if (task!=null) task.publishTimeInMS("Read Local Contacts",elapsedTimeInMS);
        return localContacts;
    }

    /**
     * The merge time is reported to task before the merged list is put into a new ContactsSource.
     */
    private static ContactsSource mergeContacts(Context context, List<Contact> androidContacts, List<Contact> localContacts, TimingInterface task)
    {
        long startTimeInMS = Calendar.getInstance().getTimeInMillis();
        List<Contact> mergedContacts = MergeAndroidContacts.contactsWithLocalContacts(context,androidContacts,localContacts);
        long elapsedTimeInMS = Calendar.getInstance().getTimeInMillis() - startTimeInMS;
        if (task!=null) task.publishTimeInMS("Merge contacts",elapsedTimeInMS);

        ContactsSource source = new ContactsSource();
        source.setContacts(mergedContacts);
        return source;
    }

    /**
     * Only the elapsed time becomes progress and the description is dropped, so listeners receive
     * a sequence of unlabelled Long values.
     */
    @Override
    public void publishTimeInMS(String description, long elapsedTimeInMS)
    {
        publishProgress(elapsedTimeInMS);
    }


    public static void loadPreferences(Context context)
    {
        DaysOrWeeksPreference.load(context);
        CalendarSystemPreference.load(context);
        MinimumYearRestriction.load(context);
        MiddleEndianPreference.load(context);
    }
}
