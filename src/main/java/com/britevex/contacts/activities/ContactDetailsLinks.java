/*
 * Shows and edits the list of Android contacts merged into a locally stored contact on a details
 * screen. onCreate finds the section views, hides the section and wires the add-link button.
 * onContactUpdated stores the contact and, when the links preference allows it and the contact has
 * a local record, fills the list with one row per merged link or with an explanation row. Each row
 * gets a RemoveLink click listener with this fragment as its RemovedLinkListener. onLinkRemoved
 * then updates the contact's links and asks the parent ContactDetailsBase to reload. The contact
 * field is shared state: onAddLinks and onLinkRemoved use whatever onContactUpdated last stored.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.activities.StartActitivityForResult;
import com.britevex.birthdayviewer.preferences.EditLinksPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

import java.util.List;

public class ContactDetailsLinks extends LocalFragment implements RemovedLinkListener {
    StartActitivityForResult addLinkedContacts;
    LinearLayout section;
    LinearLayout linkedContacts;

    Contact contact;

    public ContactDetailsLinks(MockedFragmentActivity parent, int requestCode) {
        super(parent);

        // Whenever StartActitivityForResult calls personalizeIntent, the intent is filled by
        // onAddLinks from this.contact as it stands at that moment, not as it was at construction.
        this.addLinkedContacts = new StartActitivityForResult(parent,R.id.sectionAddLinkedContact,AddLinkedContacts.class,requestCode) {
            @Override
            public void personalizeIntent(Intent i) {
                onAddLinks(i);
            }
        };
    }

    @Override
    public void onCreate() {
        this.section = (LinearLayout) getParent().findView(R.id.SectionLinkedContacts);
        this.linkedContacts = (LinearLayout) getParent().findView(R.id.listLinkedContacts);

        // The section starts hidden; isSectionHidden shows it again on the first contact update if
        // the preference allows.
        section.setVisibility(View.GONE);

        addLinkedContacts.onCreate();
    }

    public void onAddLinks(Intent i) {
        Context context = getParent();
        InitEventForContactInterface initEvent = new InitEventForContact(context);
        ContactToIntent.toIntent(i,this.contact,context,initEvent);
    }

    public void onContactUpdated(Contact contact) {
        this.contact = contact;

        // isSectionHidden runs before the null check, so the section's visibility is set even for
        // a null contact, following the preference alone.
        boolean hidden = isSectionHidden();

        if (hidden) {
            return;
        }

        if (contact == null) {
            return;
        }

        // Only locally stored contacts have links; for others the list is left untouched.
        if (!contact.hasLocalContact()) {
            return;
        }

        initListOfLinkedContacts(contact);
    }

    private void initListOfLinkedContacts(Contact contact) {
        // Old rows are cleared first so repeated updates replace the list rather than stacking
        // rows.
        linkedContacts.removeAllViews();

        List<LinkToAndroidContact> links = contact.getLinkToAndroidContacts();

        LayoutInflater inflater = getParent().getLayoutInflater();

        if (isContactLinked(links)) {
                addLinksToLayout(links,inflater);
        } else {
            addExplanation(inflater);
        }
    }

    /**
     * An empty list gives false, and so does a list of exactly one link whose isNotMerged() is
     * true. Two links give true even if one of them is not merged.
     */
    private boolean isContactLinked(List<LinkToAndroidContact> links) {
        boolean hasLinks = true;

        if (links.isEmpty()) {
            hasLinks = false;
        } else {
            if (links.size()==1) {
                LinkToAndroidContact link = links.get(0);
                if (link.isNotMerged()) {
                    hasLinks = false;
                }
            }
        }
        return hasLinks;
    }

    public void addExplanation(LayoutInflater inflater) {
        View child_view = inflater.inflate(R.layout.item_contact_entry_no_linked_contacts, null);

        linkedContacts.addView(child_view);
    }

    public void addLinksToLayout(List<LinkToAndroidContact> links, LayoutInflater inflater) {
        Context context = getParent();

        for (LinkToAndroidContact link : links) {
            // Links flagged isNotMerged get no row.
            if (!link.isNotMerged()) {
                String name = link.getDisplayName();
                long rowId = link.getRowId();

                View child_view = inflater.inflate(R.layout.item_contact_entry_link_contacts, null);

                TextView displayName = (TextView) child_view.findViewById(R.id.displayName);
                displayName.setText(name);

                // Each row knows its own link by rowId; a click reports back to this fragment
                // through onLinkRemoved.
                child_view.setOnClickListener(new RemoveLink(name, rowId, context, this));

                linkedContacts.addView(child_view);
            }
        }
    }

    private boolean isSectionHidden() {
        boolean show = EditLinksPreference.load(getParent());

        // A contact without a local record hides the section whatever the preference says; a null
        // contact leaves the preference's choice in place.
        if ((contact!=null) && !contact.hasLocalContact() ) {
            show = false;
        }

        int visibility = show?View.VISIBLE:View.GONE;
        this.section.setVisibility(visibility);
        // Returns the inverse of show, so onContactUpdated stops early whenever the section is not
        // visible.
        return !show;
    }

    @Override
    public void onLinkRemoved(long rowId) {
        // Relies on contact having been set by an earlier onContactUpdated.
        List<LinkToAndroidContact> links = contact.getLinkToAndroidContacts();

        LinkToAndroidContact link = findLink(links,rowId);
        links.remove(link);

        // When the last link is gone, addPlaceholder stores a new link row that holds only the
        // local contact id.
        if (links.isEmpty()) {
            addPlaceholder();
        }
        // The parent is cast to ContactDetailsBase; it is switched to local contact mode and asked
        // to load the contact again.
        ContactDetailsBase cb = (ContactDetailsBase) getParent();

        if (cb!=null) {
            cb.onSwitchToLocalContactMode();
            cb.initContact_v149(false);
        }
    }

    /**
     * Opens and closes its own database connection around the single insert.
     */
    private void addPlaceholder() {
        LinkToAndroidContact link = new LinkToAndroidContact();
        link.setContactId(contact.getLocalContactId());

        LocalContactDatabase ldb = new LocalContactDatabase();
        SQLiteDatabase db = ldb.openDB(this.getParent());
        LinkToAndroidContacts.add(db,link);
        ldb.close();
    }

    /**
     * Linear search by rowId; the first match wins, and null is returned when nothing matches.
     */
    private LinkToAndroidContact findLink(List<LinkToAndroidContact> links, long rowId) {
        for (LinkToAndroidContact contact:links) {
            if (contact.getRowId() == rowId)
                return contact;
        }
        return null;
    }
}
