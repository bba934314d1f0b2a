/*
 * Fills the phone-and-SMS section of the contact details screen from a contact's phone numbers.
 * onContactUpdated builds a PhoneAdapter_v149 over the numbers and adds each adapter view straight
 * into a LinearLayout. It hides the section when there are no numbers or the adapter reports
 * itself empty. hideSection hides the section outright.
 */
package com.britevex.contacts.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.adapter.PhoneAdapter_v149;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.Phone;

import java.util.List;

public class ContactDetailsPhoneNumbers extends LocalFragment {
    public ContactDetailsPhoneNumbers(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {

    }

    public void onContactUpdated(Contact contact) {
        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionPhoneAndSMS);
        // If the section view or the contact is missing, the screen is left as it is.
        if ((section==null) || (contact==null)) {
            return;
        }

        List<Phone> phoneNumbers = contact.getPhoneNumbers();
        if (phoneNumbers.isEmpty()) {
            section.setVisibility(View.GONE);
        } else {
            Phone[] phoneNumbersArray = new Phone[phoneNumbers.size()];
            phoneNumbers.toArray(phoneNumbersArray);
            ListAdapter myListAdapter = new PhoneAdapter_v149(getParent(), contact, phoneNumbersArray);

            // Visibility follows the adapter's own isEmpty rather than the size of the list.
            int visibility = myListAdapter.isEmpty()?View.GONE:View.VISIBLE;
            section.setVisibility(visibility);

            LinearLayout layout = (LinearLayout) getParent().findView(R.id.PhoneAndSMS);
            // Old rows are removed first, so an update replaces the list instead of appending to
            // it.
            layout.removeAllViews();

            for (int i=0;i<myListAdapter.getCount();i++) {
                // One view per position, made without a view to reuse or a parent, because a plain
                // LinearLayout does no recycling.
                View item = myListAdapter.getView(i,null,null);
                layout.addView(item);
            }

            layout.requestLayout();
        }
    }

    public void hideSection() {
        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionPhoneAndSMS);
        if (section!=null) {
            section.setVisibility(View.GONE);
        }

    }
}
