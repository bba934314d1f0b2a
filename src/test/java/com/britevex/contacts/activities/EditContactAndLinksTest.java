/*
 * Tests editing a contact from the details screen and linking a local contact to an Android
 * contact. An Android contact is edited in the system editor through ACTION_EDIT on its contacts
 * URI, and a local one is edited in EditLocalContact. A local contact linked to an Android contact
 * first asks which of the two to edit. Results of the started activities go back with
 * Host.returnResult, and the screen is read with Host.screenText after Host.settle().
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.preferences.EditLinksPreference;
import com.britevex.contacts.local.EditLocalContact;
import com.britevex.run.DetailsHost;
import com.britevex.run.Host;
import com.britevex.stubs.ContactsProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditContactAndLinksTest {
    /**
     * Content resolver of the Robolectric context, taken in setUp after DetailsHost.install().
     */
    ContentResolver resolver;

    @Before
    public void setUp() {
        DetailsHost.install();
        resolver = Host.context().getContentResolver();
    }

    @After
    public void tearDown() {
        DetailsHost.uninstall();
    }

    @Test
    public void editAndroidContactInTheSystemEditor() {
        long id = ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        Activity details = DetailsHost.open("Anna Schmidt");
        shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        Intent edit = Host.nextStarted(details);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The data URI is the contacts content URI followed by the id that insertContact returned.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + id, edit.getDataString());

        // The system editor (the host's part) saves a new family name.
        ContentValues name = new ContentValues();
        name.put(StructuredName.DISPLAY_NAME, "Anna Meyer");
        name.put(StructuredName.FAMILY_NAME, "Meyer");
        // The selection matches every structured-name row, which here is only Anna's because she
        // is the sole contact.
        resolver.update(Data.CONTENT_URI, name, Data.MIMETYPE + "=?", new String[] { StructuredName.CONTENT_ITEM_TYPE });
        Host.settle();
        // The screen that is already open must show the new name without being reopened.
        assertTrue(Host.screenText(details), Host.screenText(details).startsWith("Anna Meyer\n"));
    }

    @Test
    public void editLocalContactName() {
        DetailsHost.addLocalContact("100", "Lena Vogel", "03/04/1990");
        Activity details = DetailsHost.open("Lena Vogel");
        shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        Intent started = Host.nextStarted(details);
        assertEquals(EditLocalContact.class.getName(), started.getComponent().getClassName());
        Activity editor = Host.start(started);
        // The editor is filled from the contact, so the given name is the first word of Lena
        // Vogel.
        assertEquals("Lena", ((EditText) editor.findViewById(R.id.givenName)).getText().toString());
        ((EditText) editor.findViewById(R.id.familyName)).setText("Berger");
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        // The editor's result goes back to the details screen, which then shows the new family
        // name.
        Host.returnResult(details, started, editor);
        Host.settle();
        assertTrue(Host.screenText(details), Host.screenText(details).startsWith("Lena Berger\n"));
        // Once the edit is applied and returned, EditLocalContact's static contact field is
        // expected to be null.
        assertNull(EditLocalContact.contact);
    }

    @Test
    public void linkLocalContactToAndroidContactThenChooseWhichToEditThenRemoveTheLink() {
        // The setting is saved as true before opening the screen whose Linked contacts section the
        // test reads.
        EditLinksPreference.save(Host.context(), true);
        ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", "+49 30 123456", null);
        DetailsHost.addLocalContact("100", "Lena Vogel", "03/04/1990");
        Activity details = DetailsHost.open("Lena Vogel");
        // A new local contact starts with no link, so the section shows only its placeholder text.
        assertTrue(Host.screenText(details).contains("Linked contacts\nNot linked to any contact of the phone.\n"));

        details.findViewById(R.id.sectionAddLinkedContact).performClick();
        Intent started = Host.nextStarted(details);
        Activity select = Host.start(started);
        Host.settle();
        AbsListView grid = select.findViewById(R.id.contacts);
        ListAdapter rows = grid.getAdapter();
        // Of the two contacts, only Anna is offered, because Lena is a local contact and not a
        // contact of the phone.
        assertEquals(1, rows.getCount());
        rows.getView(0, null, grid).performClick();
        shadowOf(select).clickMenuItem(R.id.menu_apply);
        Host.returnResult(details, started, select);
        Host.settle();
        String shown = Host.screenText(details);
        assertTrue(shown, shown.contains("Linked contacts\nAnna Schmidt\n"));
        // Once the link is made, the Android contact's phone number appears on the local contact's
        // screen.
        assertTrue(shown, shown.contains("+49 30 123456"));

        // Both an Android and a local contact: the user is asked which to edit.
        shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        // The choice dialog is looked up only after Host.idle(), here and after the menu click
        // below.
        Host.idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Edit which contact?", shadowOf(choose).getTitle().toString());
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // Cancelling the choice starts no activity.
        assertNull(Host.nextStarted(details));
        shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        Host.idle();
        // Item 1 of the list picks the local contact's editor.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(EditLocalContact.class.getName(), Host.nextStarted(details).getComponent().getClassName());

        ViewGroup links = details.findViewById(R.id.listLinkedContacts);
        links.getChildAt(0).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Declining the removal leaves the link in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.screenText(details).contains("Linked contacts\nAnna Schmidt\n"));
        links.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the removal deletes the link, shows a toast naming the contact and drops the
        // linked phone number from the screen.
        Host.settle();
        assertEquals("Removed: Anna Schmidt", ShadowToast.getTextOfLatestToast());
        shown = Host.screenText(details);
        assertTrue(shown, shown.contains("Linked contacts\nNot linked to any contact of the phone.\n"));
        assertFalse(shown, shown.contains("+49 30 123456"));
    }
}
