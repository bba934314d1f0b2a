package com.britevex.run;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

import java.util.ArrayList;
import java.util.List;

/** Helpers for runs of the main list: open it, find its lists and read their rows. */
public class MainListRun {

    /**
     * The local contacts database is held open process-wide; a handle from an earlier run would
     * point at that run's files.
     */
    public static void resetLocalDatabase() {
        new LocalContactDatabase().clear(Host.context());
    }

    /** A phone contact with given and family name (as the contact editor stores them) and a birthday. */
    public static long addContact(String given, String family, String birthday) {
        ContentResolver resolver = Host.context().getContentResolver();
        ContentValues account = new ContentValues();
        account.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        account.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, account));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, given + " " + family);
        name.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, given);
        name.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, family);
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues event = new ContentValues();
        event.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        event.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        event.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
        event.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
        resolver.insert(ContactsContract.Data.CONTENT_URI, event);
        return raw;
    }

    /** The names (first line) of the rows, in list order. */
    public static List<String> names(Activity activity, Class<?> adapterType) {
        List<String> names = new ArrayList<>();
        for (String row : rows(activity, adapterType)) names.add(row.split("\\|")[0]);
        return names;
    }

    public static DynamicBirthdayActivity open() {
        DynamicBirthdayActivity list = Host.launch(DynamicBirthdayActivity.class);
        Host.settle();
        return list;
    }

    /** The list on the screen whose adapter is of the given type, or null. */
    public static AdapterView<?> list(Activity activity, Class<?> adapterType) {
        return find(activity.getWindow().getDecorView(), adapterType);
    }

    static AdapterView<?> find(View v, Class<?> adapterType) {
        if (v instanceof AdapterView && adapterType.isInstance(((AdapterView<?>) v).getAdapter()))
            return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> found = find(g.getChildAt(i), adapterType);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of every row of the list (not only the visible ones), one string per row. */
    public static List<String> rows(Activity activity, Class<?> adapterType) {
        List<String> rows = new ArrayList<>();
        AdapterView<?> list = list(activity, adapterType);
        if (list == null) return rows;
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(row(list, i));
        return rows;
    }

    public static View rowView(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String row(AdapterView<?> list, int position) {
        StringBuilder b = new StringBuilder();
        Host.collect(rowView(list, position), b);
        return b.toString().trim().replace('\n', '|');
    }
}
