/*
 * Lists the contact's phone numbers on the details screen. Each contact update hides the section
 * and removes all rows, then copies the contact's phone numbers into an array and appends one view
 * per number from PhoneNumberAdapter to a LinearLayout. The section becomes visible only when the
 * contact has at least one number.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.a.h;
import com.britevex.contacts.adapters.PhoneNumberAdapter;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.PhoneNumber;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails2FragmentPhoneNumbers extends BaseFragment {

    Contact contact = null;
    View phoneNumbersHeadingView = null;
    LinearLayout phoneNumbersLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_phone_sms, container, false);

        phoneNumbersHeadingView   = result.findViewById(AppResources.WidgetIds.phoneNumbersHeading);
        phoneNumbersLayout        = (LinearLayout) result.findViewById(AppResources.WidgetIds.phoneNumbers);
        // Starts hidden so nothing shows before a contact arrives.
        hidePhoneNumbers();

        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        // Clearing first is required because showPhoneNumbers only appends rows.
        hidePhoneNumbers();
        showPhoneNumbers();
    }

    public void showPhoneNumbers() {
        if (contact != null) {
            Context context = getContext();

            // Works on a copy of the contact's phone number list.
            List<PhoneNumber> phoneNumbers = new ArrayList<>(contact.getPhoneNumbers().size());
            phoneNumbers.addAll(contact.getPhoneNumbers());

            if (!phoneNumbers.isEmpty()) {
                phoneNumbersHeadingView.setVisibility(View.VISIBLE);
                phoneNumbersLayout.setVisibility(View.VISIBLE);

                PhoneNumber[] dataList = new PhoneNumber[phoneNumbers.size()];
                phoneNumbers.toArray(dataList);


                // The adapter receives the contact as well as the numbers.
                PhoneNumberAdapter adapter = new PhoneNumberAdapter(context, contact, dataList);

                // All rows are created at once and appended, without view recycling.
                for (int i=0; i<adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, null);
                    phoneNumbersLayout.addView(view);
                }

                phoneNumbersLayout.requestLayout();
            }
        }
    }

    protected void hidePhoneNumbers() {
        phoneNumbersHeadingView.setVisibility(View.GONE);
        phoneNumbersLayout.setVisibility(View.GONE);
        // Removes the old rows too, so the next rebuild starts empty.
        phoneNumbersLayout.removeAllViews();
    }
}
