/*
 * Exports one selected contact as a vCard 3.0 file. The test feeds ExportContacts_Export an
 * in-memory ContactsAndEvents through a static field on DynamicBirthdayActivity. The intent extras
 * pick the vCard version and which contacts to include, and the test then reads the single file
 * written under Downloads/Birthdays.
 */
package com.britevex.export.activities;

import android.content.Intent;
import android.os.Environment;

import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.EventsSource;
import com.britevex.run.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExportContactsExportTest {

    @After
    public void tearDown() {
        // The static container would otherwise leak into later tests run in the same JVM.
        DynamicBirthdayActivity.contactsAndEvents = null;
    }

    private static Contact contact(String given, String family) {
        Contact contact = new Contact();
        contact.setGivenName(given);
        contact.setFamilyName(family);
        // The display name is set explicitly because the FN line checked below comes from it.
        contact.setDisplayName(given + " " + family);
        return contact;
    }

    @Test
    public void exportWritesOneVCardPerSelectedContact() throws Exception {
        // The export activity reads its contacts from this static field instead of the contacts
        // provider. The list order is the order that the Selection flags refer to.
        DynamicBirthdayActivity.contactsAndEvents = new ContactsAndEvents(
                new ContactsSource(Arrays.asList(contact("Anna", "Schmidt"), contact("Ben", "Miller"))),
                new EventsSource(new ArrayList<EventForContact>()));
        Intent intent = new Intent(Host.context(), ExportContacts_Export.class);
        intent.putExtra("Version", "VERSION_3_0");
        // One flag per contact in list order. Only the second contact, Ben Miller, is exported.
        intent.putExtra("Selection", new boolean[]{false, true});

        Host.launch(ExportContacts_Export.class, intent);
        Host.settle();

        // Each export run creates one entry in this folder, which holds one card file per exported
        // contact.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Birthdays");
        File[] exports = folder.listFiles();
        assertEquals(1, exports.length);
        File[] cards = exports[0].listFiles();
        assertEquals(1, cards.length);
        String card = new String(Files.readAllBytes(cards[0].toPath()), "UTF-8");
        // vCard lines end in CRLF, and N lists the family name first: family;given followed by
        // three empty components.
        assertTrue(card, card.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Miller;Ben;;;\r\nFN:Ben Miller\r\n"));
        assertTrue(card.endsWith("END:VCARD\r\n"));
    }
}
