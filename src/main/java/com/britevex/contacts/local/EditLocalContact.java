/*
 * Activity for editing the given, middle and family name of one contact, which callers hand over
 * through the static contact field before starting it. onCreate copies that contact's name parts
 * into an EditLocalContactState, or takes back the state kept across a configuration change, and
 * shares that state with the EditLocalContact_Name helper. On apply, the state is compared with
 * the stored structured name. When it differs, the name is rebuilt, written through
 * WriteLocalContacts, and a linked friend is flagged as changed locally.
 */
package com.britevex.contacts.local;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.displayname.DisplayName;
import com.britevex.contacts2.preferences.DisplayNamePreference;
import com.britevex.contacts2.storage.WriteLocalContacts;

public class EditLocalContact extends MockedFragmentActivity {
    /**
     * Input set by the caller before launch; without it the activity closes at once in onCreate.
     */
    public static Contact contact = null;
    EditLocalContact_Name name;

    /**
     * Edited name values; the same object is returned from onRetainCustomNonConfigurationInstance
     * so edits survive rotation.
     */
    EditLocalContactState state = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards against a launch with no contact, for example after the process was recreated and
        // the static field is empty again.
        if (contact == null)
            finish();
        else {
            // The state must exist before the name helper is built, because the helper receives
            // this object.
            this.state = restoreState();

            this.name = new EditLocalContact_Name(this, this.state);

            setContentView(R.layout.activity_edit_local_contact);

            this.setMenuResourceId(R.menu.menu_apply_cancel);
            this.setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);

            this.name.onCreate();
        }
    }

    private EditLocalContactState restoreState() {
        // Non-null only when the activity is recreated after a configuration change; the kept
        // state then wins over a fresh copy.
        EditLocalContactState result = (EditLocalContactState) getLastCustomNonConfigurationInstance();

        if (result != null)
            return result;
        else {
            // First start: seed the edit fields from the contact so that nameHasChanged starts out
            // false.
            result = new EditLocalContactState();
            result.contact = EditLocalContact.contact;
            result.familyName = EditLocalContact.contact.getFamilyName();
            result.middleName = EditLocalContact.contact.getMiddleName();
            result.givenName = EditLocalContact.contact.getGivenName();
        }
        return result;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return state;
    }

    @Override
    protected void onApply() {
        // RESULT_OK is set only when some name part differs; an unchanged name just closes without
        // setting it here.
        if(this.state.nameHasChanged()) {
            this.updateName();
            this.setResult(RESULT_OK);
        }
        finish();
    }

    private void updateName() {
        StructuredName name = this.state.contact.getStructuredName();

        // Nothing is written without a structured name that has a valid contact id and row id,
        // since the update targets that existing row.
        if (name == null)
            return;

        if (DatabaseStandards.isInvalid(name.getContactId()))
            return;

        if (DatabaseStandards.isInvalid(name.getRowId()))
            return;

        name.setFamilyName(this.state.familyName);
        name.setMiddleName(this.state.middleName);
        name.setGivenName(this.state.givenName);

        DisplayName displayName = DisplayNamePreference.load(this);
        // A DEFAULT display-name setup is swapped for given-middle-family order before the display
        // name is rebuilt from the edited parts.
        if(displayName.getStructure().equals(DisplayName.Setup.DEFAULT))
            displayName.setStructure(DisplayName.Setup.GIVEN_MIDDLE_FAMILY);
        displayName.updateName(name);

        WriteLocalContacts wlc = new WriteLocalContacts(this);
        wlc.update(name);

        // A linked friend is flagged as changed locally and saved separately, after the name row
        // is written.
        if (this.state.contact.hasFriend())
            updateFriendHasChanged();
    }

    private void updateFriendHasChanged() {
        Friend theFriend = this.state.contact.getFriend();
        theFriend.setChangedLocally(true);
        WriteLocalContacts wlc = new WriteLocalContacts(this);
        wlc.update(theFriend);
    }
}
