/*
 * Activity for editing a local contact made of seven parts (name, picture, events, phone, e-mail,
 * address and notes), each a LocalContactDatabaseAccess. onCreate initialises every part and
 * collects them in a list, and if the intent carries CONTACT_ID it loads each part for that id.
 * Apply saves every part under the id and returns the id as the OK result. The name part reports
 * validity through namesAreOk, which shows or hides the apply menu item.
 */
package com.britevex.birthday.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.localcontact.Address;
import com.britevex.birthday.localcontact.EMail;
import com.britevex.birthday.localcontact.Events;
import com.britevex.birthday.localcontact.LocalContact;
import com.britevex.birthday.localcontact.LocalContactDatabaseAccess;
import com.britevex.birthday.localcontact.Notes;
import com.britevex.birthday.localcontact.Phone;
import com.britevex.birthday.localcontact.Picture;
import com.britevex.birthday.localcontact.StructuredNamesAreOk;

import java.util.ArrayList;

public class EditLocalContact extends StartSubTask implements StructuredNamesAreOk {
    /**
     * Intent extra key used both for the incoming contact id and for the id returned to the
     * caller.
     */
    public static String CONTACT_ID = "contact_id";
    /**
     * Marks that no contact is known yet, and is also the fallback when the extra is absent.
     */
    private static final long UNDEFINED_ID = -1;

    /**
     * List order sets the order of the load and save calls, with name first and notes last.
     */
    ArrayList<LocalContactDatabaseAccess> database = new ArrayList<LocalContactDatabaseAccess>();

    /**
     * Stays UNDEFINED_ID until a contact is loaded or created.
     */
    long contactId = UNDEFINED_ID;

    LocalContact name = new LocalContact();
    Picture picture = new Picture();
    Events events = new Events();
    Phone phone = new Phone();
    EMail email = new EMail();
    Address address = new Address();
    Notes notes = new Notes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_local_contact);

        setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        name.init(this);
        picture.init(this);
        events.init(this);
        phone.init(this);
        email.init(this);
        address.init(this);
        notes.init(this);

        // Only the name part controls whether the apply item is visible.
        name.setNamesAreOkListener(this);

        database.add(name);
        database.add(picture);
        database.add(events);
        database.add(phone);
        database.add(email);
        database.add(address);
        database.add(notes);

        Intent intent = getIntent();
        // Without the extra, the parts keep their initial content and contactId stays undefined.
        if (intent.hasExtra(CONTACT_ID)) {
            onEditContact(intent.getLongExtra(CONTACT_ID, UNDEFINED_ID));
        }
    }


    private void onEditContact(long contactId) {
        // An explicit -1 in the extra is treated the same as no extra.
        if (contactId!=UNDEFINED_ID) {
            this.contactId = contactId;
            for ( LocalContactDatabaseAccess db: database) {
                db.load(this, contactId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onApply() {
        // Save changes

        if (!name.isNameValid()) {
            // An invalid name ends the activity without saving or setting a result, so the caller
            // sees a cancelled result.
            finish();
            return;
        }

        // A contact needs an id before any of its parts can be saved.
        if (contactId == UNDEFINED_ID) contactId = createNewContact();
        if (contactId != UNDEFINED_ID) {
            // TODO: Only save something if it has been changed
            for (LocalContactDatabaseAccess db: database) {
                // Every part is saved, whether it changed or not.
                db.save(this, contactId);
            }
            Intent data = new Intent();
            data.putExtra(CONTACT_ID, contactId);
            // The caller receives the contact id in the CONTACT_ID extra.
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // Show error and don't change anything?

            showCreateContactError();
            // This branch finishes without calling setResult, so the caller gets no contact id.
            finish();
            return;
        }


    }

    private long createNewContact() {
        // TODO: return the contact id of the new contact
        return UNDEFINED_ID;
    }

    private void showCreateContactError() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void namesAreOk(boolean areOk) {
        // Called by the name part; Apply is hidden while the names are not acceptable.
        setMenuVisible(R.id.menu_apply,areOk);
    }

}
