/*
 * Loads a single contact in the background after ReadContactsTask.loadPreferences has run, either
 * by local id alone or by Android lookup keys together with the local id.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.test.TestableAsyncTask;

import java.util.Set;

public class ReadContactTask  extends TestableAsyncTask<Object,Integer,Contact> {
    ContactToIntent contactData;
    Context context;

    /**
     * Must be set through enableLocalContactMode before the task runs; otherwise the lookup keys
     * are used.
     */
    boolean localContactMode = false;

    public ReadContactTask(Context context, ContactToIntent contactData) {
        this.contactData = contactData;
        this.context = context;
    }

    @Override
    protected Contact doInBackground(Object... params) {
        ReadContactsTask.loadPreferences ( context );

        Set<String> lookupKeys = contactData.getLookupKeys ();
        long localContactId = contactData.getLocalContactId ();
        Contact result;
        if (localContactMode) result = ReadContacts.getContact ( context, localContactId);
        else result = ReadContacts.getContact ( context, lookupKeys, localContactId);
        
        return result;
    }

    public void enableLocalContactMode() {
        localContactMode = true;
    }

    public void runSynchronously() {
        // Runs the work and then the result handler on the calling thread, outside the background
        // task machinery.
        Contact result = doInBackground ();
        onPostExecute (result);
    }
}
