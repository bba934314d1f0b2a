/*
 * Lets the user pick Android contacts that are not yet linked to a local contact, then stores a
 * link for each one chosen. The local contact id comes in through a ContactToIntent in the
 * starting intent. A background ReadNotYetLinkedContactsTask loads the candidates and reports back
 * through onDataUpdated, which wraps them as SelectableContact items and shows them in a grid. An
 * AddLinkedContactsState object holds the task and the list and is handed back across
 * configuration changes, so a rotation neither restarts the load nor loses the selection. Applying
 * writes the links and finishes with RESULT_OK.
 */
package com.britevex.contacts.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.SearchIntegration;
import com.britevex.activities.SearchInterface;
import com.britevex.contacts.SelectableContact;
import com.britevex.contacts.adapter.SelectContactsAdapter;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AddLinkedContacts extends SherlockFragmentActivity implements ReadNotYetLinkedContactsTaskResultListener, SearchInterface {
    PhotoManager manager;
    SelectContactsAdapter adapter = null;
    SearchIntegration search = new SearchIntegration(this);
    /**
     * Id of the local contact the links are written for; stays -1 until it is read from the intent
     * in onCreate.
     */
    long localContactId = -1;
    /**
     * Handed to a recreated instance through onRetainCustomNonConfigurationInstance and assigned
     * only in restoreState and onDataUpdated.
     */
    protected AddLinkedContactsState state;
    public static final String SELECTED_CONTACTS_LOOKUPKEYS = "selectedContacts";
    public static final String SELECTED_CONTACTS_DISPLAYNAME = "displayName";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = new PhotoManager(this, new Handler(), new ContactPhoto());
        setContentView(R.layout.activity_add_linked_contacts);

        ContactToIntent cti = ContactToIntent.fromIntent(getIntent());
        // Without the contact data there is no local contact to link to, so the activity shows a
        // short message and closes.
        if (cti == null)
        {
            Toast.makeText(this, "ContactToIntent missing", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        else {
            this.localContactId = cti.getLocalContactId();

            // On a first start the list is still null here, so updateList draws nothing and the
            // grid fills later from onDataUpdated; after a rotation the retained list is shown at
            // once.
            restoreState();
            updateList(state.selectableContacts);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_add_linked_contacts, menu);
        search.onAddSearchToOptionsMenu(this, menu);
        return true;
    }

    private void restoreState() {
        // Non-null only when the activity was recreated after a configuration change and the
        // previous instance returned its state.
        state = (AddLinkedContactsState) getLastCustomNonConfigurationInstance();
        if (state == null) {
            state = new AddLinkedContactsState();

            startTask();
        }
    }

    /**
     * Passes the state, including a running task, to the next instance so restoreState can reuse
     * it instead of loading again.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return state;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // links are written.
        if (item.getItemId() == R.id.menu_apply)
            onApply();
        else if (item.getItemId() == R.id.menu_cancel)
            finish();
        else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    protected void onApply() {
        updateLinks(state.selectableContacts);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Links all selected contacts to the local contact.
     *
     * @param selectableContacts
     */
    private void updateLinks(List<SelectableContact> selectableContacts) {
        if (selectableContacts!=null)
        {
            LocalContactDatabase ldb = new LocalContactDatabase();
            SQLiteDatabase db = ldb.openDB(this);
            // Records whether any link row was written; if none was, the existing unmerged links
            // are kept and no refresh is requested.
            boolean atLeastOneMergedContact = false;
            try {
                for (SelectableContact sc : state.selectableContacts) {
                    if (sc.isSelected()) {
                        Set<String> lookupKeys = sc.getContact().getAndroidLookupKeys();
                        String displayName = sc.getContact().getDisplayName();

                        // A selected contact can carry several Android lookup keys, and one MERGED
                        // link row is added per key, all with the same display name; a contact
                        // with two keys yields two rows.
                        for (String lookupKey : lookupKeys) {
                            LinkToAndroidContact link = new LinkToAndroidContact();
                            link.setContactId(localContactId);
                            link.setDisplayName(displayName);
                            link.setLookupKey(lookupKey);
                            link.setMergeState(LinkToAndroidContact.MergeState.MERGED);
                            LinkToAndroidContacts.add(db, link);
                            atLeastOneMergedContact = true;
                        }
                    }
                }
                if (atLeastOneMergedContact) {
                    // Once new merged links exist, this local contact's links that are not in
                    // merged state are removed and a refresh of the contact data is requested.
                    LinkToAndroidContacts.removeNotMergedState(db, localContactId);
                    Refresh.requested();
                }
            }finally {
                // The database is closed even if adding a link throws.
                ldb.close();
            }
        }
    }

    /**
     * Start the background task that will read all the contacts that have not been linked to the local contact yet.
     */
    protected void startTask() {
        if (state.task != null) {
            state.task.setResultListener(this);
        } else {
            // first time in.
            state.task = new ReadNotYetLinkedContactsTask(getApplicationContext());
            // The listener is attached before the task runs, so its result reaches this activity.
            state.task.setResultListener(this);
            state.task.executeTask();
        }
    }

    /**
     * Called if the background task has completed. Passes the resulting data on to the UI to repopulate the list.<br />
     *
     * @param contacts Contains all contacts that have not been linked yet.
     */
    public void onDataUpdated(ContactsSourceInterface contacts) {

        List<SelectableContact> result = makeSelectable(contacts);
        // Kept in the retained state so the list and its selection flags survive a rotation.
        state.selectableContacts = result;

        updateList(result);
    }

    private void updateList(List<SelectableContact> contacts) {
        if (contacts!=null)
        {
         GridView grid = (GridView) findViewById(R.id.contacts);
         SelectableContact[] data = new SelectableContact[contacts.size()];
         contacts.toArray(data);
         // A new adapter over an array copy is built on every call, replacing the grid contents.
         adapter = new SelectContactsAdapter(this, manager, data);
         grid.setAdapter(adapter);
        }
    }

    private List<SelectableContact> makeSelectable(ContactsSourceInterface source) {
        // Presized to the source's count; each Contact becomes one SelectableContact in the same
        // order.
        List<SelectableContact> result = new ArrayList<SelectableContact>(source.size());

        List<Contact> contacts = source.getContacts();
        for (Contact c : contacts) {
            result.add(new SelectableContact(c));
        }
        return result;
    }

    static class AddLinkedContactsState {
        public ReadNotYetLinkedContactsTask task = null;
        public ContactsSource contacts = null;
        public List<SelectableContact> selectableContacts = null;
    }

    @Override
    public void onSearchChanged(String filterText) {
        // Before the first data arrives there is no adapter, and the search text is ignored.
        if (adapter != null && adapter.getFilter() != null)
            adapter.getFilter().filter(filterText);
    }
}
