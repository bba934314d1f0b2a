/*
 * Lists the contact's email addresses on the details screen. Each contact update first hides the
 * section and removes all rows, then rebuilds it: when the contact has at least one email,
 * EmailAdapter produces one view per address and each view is appended to a LinearLayout. The
 * contact's postal address, formatted by ContactLoader, and its type go to the adapter along with
 * the emails. The section stays hidden when the contact is null or has no emails.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.a.h;
import com.britevex.contacts.adapters.EmailAdapter;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts.helpers.ContactLoader;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactAddress;
import com.britevex.contacts2.data.EmailAddress;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;

import java.util.List;

public class ContactDetails2FragmentEmails extends BaseFragment {

    Contact contact = null;
    View emailsHeadingView = null;
    LinearLayout emailsLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_emails, container, false);

        emailsHeadingView   = result.findViewById(AppResources.WidgetIds.emailsHeading);
        emailsLayout        = (LinearLayout) result.findViewById(AppResources.WidgetIds.emails);
        // Starts hidden, so the heading never shows before a contact arrives.
        hideEmails();

        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        // Hiding first is required because showEmails only appends; without it the rows of
        // successive contacts would pile up.
        hideEmails();
        showEmails();
    }

    public void showEmails() {
        if (contact != null) {
            Context context = getContext();

            List<EmailAddress> list = contact.getEmails();

            EmailAddress data[] = new EmailAddress[list.size()];
            list.toArray(data);

            if (!list.isEmpty()) {
                // These keep their initial values when the contact has no postal address.
                String address = "";
                String addressType = "";
                ContactAddress postalAddress = contact.getAddress();
                if (postalAddress != null) {
                    ContactLoader loader = new ContactLoader(context);
                    address = loader.formatAddress(postalAddress);
                    addressType = loader.getAddressType(postalAddress);
                }

                emailsHeadingView.setVisibility(View.VISIBLE);
                emailsLayout.setVisibility(View.VISIBLE);

                EmailAdapter adapter = new EmailAdapter(contact, context, data, address, addressType);

                // The adapter serves only as a row factory: each view is built without recycling
                // and added straight to the layout, so every row exists at once instead of being
                // scrolled through a list.
                for (int i=0; i<adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, null);
                    emailsLayout.addView(view);
                }

                emailsLayout.requestLayout();
            }
        }
    }

    protected void hideEmails() {
        emailsHeadingView.setVisibility(View.GONE);
        emailsLayout.setVisibility(View.GONE);
        // Clears the rows as well as hiding them, so the next showEmails starts from an empty
        // layout.
        emailsLayout.removeAllViews();
    }
}
