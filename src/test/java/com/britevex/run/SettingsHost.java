package com.britevex.run;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main list and the settings screens as a user reaches them: the list's menu item settings,
 * then a button of the settings page; leaving a screen and coming back to the list.
 */
public class SettingsHost {
    public final ActivityController<DynamicBirthdayActivity> list;

    public SettingsHost() {
        list = Robolectric.buildActivity(DynamicBirthdayActivity.class).setup();
        Host.settle();
    }

    /** The settings main page, opened with the list's menu item. */
    public Activity settings() {
        shadowOf(list.get()).clickMenuItem(R.id.menu_preferences);
        list.pause().stop();
        return Host.start(Host.nextStarted(list.get()));
    }

    /** The screen a click on the view with this id starts. */
    public static Activity open(Activity page, int viewId) {
        page.findViewById(viewId).performClick();
        Host.idle();
        return Host.start(Host.nextStarted(page));
    }

    /** The settings page of the section with this button id. */
    public Activity section(int buttonId) {
        return open(settings(), buttonId);
    }

    /** Back on the list: it comes to the front again and reloads if a setting asked it to. */
    public String backToList() {
        list.restart().start().resume();
        Host.settle();
        return Host.screenText(list.get());
    }

    /** Chooses an entry of a spinner as a tap in its drop-down would. */
    public static void choose(Activity screen, int spinnerId, int position) {
        AdapterView<?> spinner = (AdapterView<?>) screen.findViewById(spinnerId);
        spinner.setSelection(position);
        Host.idle();
    }

    /** A contact whose name row also holds the given and family name, as the contact editor stores it. */
    public static long addContact(String given, String family, String birthday) {
        android.content.ContentResolver r = Host.context().getContentResolver();
        android.content.ContentValues account = new android.content.ContentValues();
        account.putNull(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE);
        long raw = android.content.ContentUris.parseId(r.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, account));
        android.content.ContentValues name = new android.content.ContentValues();
        name.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, raw);
        name.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, given + " " + family);
        name.put(android.provider.ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, given);
        name.put(android.provider.ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, family);
        r.insert(android.provider.ContactsContract.Data.CONTENT_URI, name);
        android.content.ContentValues event = new android.content.ContentValues();
        event.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, raw);
        event.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        event.put(android.provider.ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
        event.put(android.provider.ContactsContract.CommonDataKinds.Event.TYPE, android.provider.ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
        r.insert(android.provider.ContactsContract.Data.CONTENT_URI, event);
        return raw;
    }
}
