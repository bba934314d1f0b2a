package com.britevex.run;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.storage.WriteLocalContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.fb.FacebookContact;
import com.britevex.fb.preferences.FacebookEnabledPreference;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens the details screen of a contact as a user does: from a row of the main list. */
public class DetailsHost {

    /**
     * Host.install, with the local database handle the program keeps for the whole process
     * dropped, so each test starts with its own empty database (call it in @Before and @After).
     */
    public static void install() {
        LocalDatabase.forget();
        Host.install();
    }

    public static void uninstall() {
        LocalDatabase.forget();
    }

    static class LocalDatabase extends LocalContactDatabase {
        static void forget() {
            if (singletonDB != null) singletonDB.close();
            singletonDB = null;
        }
    }

    /**
     * Stores a local contact as a friends download does (birthday "MM/dd/yyyy" or "MM/dd", may be
     * null) and turns Facebook on so the main list shows it. Gives the local contact id.
     */
    public static long addLocalContact(String uid, String name, String birthday) {
        FacebookEnabledPreference.save(Host.context(), true);
        try {
            JSONObject json = new JSONObject().put("uid", uid).put("name", name);
            String[] words = name.split(" ");
            json.put("first_name", words[0]).put("last_name", words[words.length - 1]);
            if (birthday != null) json.put("birthday_date", birthday);
            Contact contact = FacebookContact.fromJson(json);
            new WriteLocalContacts(Host.context()).toDatabase(contact);
            return contact.getLocalContactId();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the main list sends when the row showing the name is tapped. */
    public static Intent tapRow(String name) {
        Activity list = Host.launch(DynamicBirthdayActivity.class);
        Host.settle();
        AbsListView view = findRow(list.getWindow().getDecorView(), name);
        if (view == null) throw new IllegalStateException("no row " + name + " in\n" + Host.screenText(list));
        ListAdapter a = (ListAdapter) view.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, view);
            StringBuilder b = new StringBuilder();
            Host.collect(row, b);
            if (b.toString().contains(name)) {
                view.performItemClick(row, i, a.getItemId(i));
                return Host.nextStarted(list);
            }
        }
        throw new IllegalStateException("no row " + name);
    }

    /** Taps the row and starts the details screen it asks for, with its contact loaded. */
    public static Activity open(String name) {
        Activity details = Host.start(tapRow(name));
        Host.settle();
        return details;
    }

    static AbsListView findRow(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            StringBuilder b = new StringBuilder();
            Host.collect(v, b);
            if (b.toString().contains(name)) return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AbsListView r = findRow(g.getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }
}
