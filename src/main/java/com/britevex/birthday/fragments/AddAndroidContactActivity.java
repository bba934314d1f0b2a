/*
 * Lets the user add a contact through the system contacts app and then, if the new contact has no
 * events, opens the add-event screen for it. All contact lookup keys are recorded before the
 * insert screen opens. When it returns, the keys are read again and the old ones removed to find
 * the new contact. Only when exactly one new key is found does the activity request a refresh,
 * read that contact and decide whether to continue; other outcomes close it.
 */
package com.britevex.birthday.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

import com.britevex.activities.StartActivityOnceNoSherlock;
import com.britevex.contacts.StartEditEvents_v149;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.android.db.QueryAndroid;

import java.util.Set;

public class AddAndroidContactActivity extends StartActivityOnceNoSherlock {
    /**
     * Request code for the system insert screen; onActivityResult matches it.
     */
    public static final int ADD_CONTACT_REQUEST_CODE = 10;
    public static final int ADD_EVENT_REQUEST_CODE = 11;

    Set<String> contactLookupKeys;

    @Override
    protected void startActivityOnce() {
        // Without this snapshot every existing contact would look newly added in
        // addingContactFinished.
        contactLookupKeys = QueryAndroid.getAllLookupKeys(this);

        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            // Return to this activity once the contact has been saved
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResult(intent, ADD_CONTACT_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // No app handles ACTION_INSERT for contacts. The activity shows a centred long toast
            // and closes, since no result will arrive.
            Toast toast = Toast
                    .makeText(
                            this,
                            "Sorry, adding contacts via external apps is not supported by your device",
                            Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_CONTACT_REQUEST_CODE:
                addingContactFinished();
                break;
            // Any result for request code 1000 closes this activity. Unlisted codes are ignored
            // and leave it open.
            case 1000:
                finish();
                break;
            default:
                break;
        }
    }

    protected void addingContactFinished() {
        Set<String> contactLookupKeysAfterIntent = QueryAndroid.getAllLookupKeys(this);
        // Leaves only keys that did not exist before the insert screen opened. If the snapshot is
        // null, the whole current set is kept.
        if (contactLookupKeys != null) contactLookupKeysAfterIntent.removeAll(contactLookupKeys);

        // Example: before {a,b} and after {a,b,c} leaves {c}, so the flow continues. Cancelling
        // leaves {} and closes. Two new contacts, or a deletion with nothing added, also close.
        if (contactLookupKeysAfterIntent.size() != 1) {
            if (contactLookupKeys != null) contactLookupKeys.clear();
            finish();
        } else {
            Refresh.requested();

            ReadContacts rc = new ReadContacts(this);
            Contact contact = rc.fromAndroidContactDatabase(contactLookupKeysAfterIntent);

            // The activity closes when the contact cannot be read or already has events. Otherwise
            // it stays open while the add-event screen starts.
            if (contact == null)
                finish();
            else if (contact.hasEvents())
                finish();
            else {
                StartEditEvents_v149.startAddEvent(this, contact);
            }
        }
    }
}
