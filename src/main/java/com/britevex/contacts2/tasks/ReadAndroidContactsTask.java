/*
 * Reads contacts from the Android contact database in the background, requesting event and
 * structured name data, and records how long the read took in wall-clock milliseconds.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.test.TestableAsyncTask;

import java.util.Calendar;
import java.util.List;

public class ReadAndroidContactsTask extends TestableAsyncTask<Contact,Integer,List<Contact>> {
    /**
     * Stays 0 until doInBackground has completed.
     */
    protected long elapsedTimeInMS;

    public long getElapsedTimeInMS() {
        return elapsedTimeInMS;
    }

    protected Context context;
    protected String zipFileName;

    public ReadAndroidContactsTask(Context context, String zipFileName) {
        this.context = context;
        this.zipFileName = zipFileName;
    }
    
    @Override
    protected List<Contact> doInBackground(Contact... params) {
        long startTimeInMS = Calendar.getInstance ().getTimeInMillis ();
        ReadContacts rac = new ReadContacts(context, zipFileName);
        List<Contact> result = rac.allFromAndroidContactDatabase (new DataMimeType[]{DataMimeType.EVENT,DataMimeType.STRUCTURED_NAME});
        long endTimeInMS = Calendar.getInstance().getTimeInMillis();
        // Covers only the contact query; for example, a start of 1000 ms and an end of 1250 ms
        // store 250.
        elapsedTimeInMS = endTimeInMS - startTimeInMS;
        return result;
    }
}
