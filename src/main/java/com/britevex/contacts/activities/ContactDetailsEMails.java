/*
 * Fills the e-mail section of the details page for a given contact. The age and date of the
 * contact's next event are worked out and passed to the mail adapter together with the addresses.
 * Every adapter row is then added directly into a LinearLayout.
 */
package com.britevex.contacts.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.adapter.MailAdapter_v149;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EMail;
import com.britevex.contacts2.data.Event;

import java.util.List;

public class ContactDetailsEMails extends LocalFragment {

    public ContactDetailsEMails(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {}

    public void onContactUpdated(Contact contact) {
        LinearLayout layout1 = (LinearLayout)getParent().findView(R.id.SectionEMail);
        
        // If the section is not in the layout, nothing happens.
        if (layout1 != null) {
            if (contact == null) {
                layout1.setVisibility(View.GONE);
            }
            else {
                InitEventForContact iefcd = new InitEventForContact(getParent());

                String age = "";
                String eventDate = "";

                Event nextEvent = contact.getNextEvent();
                // If there is no next event, age and date stay empty strings.
                if (nextEvent != null) {
                    age = iefcd.getAge(nextEvent);
                    eventDate = iefcd.getHumandReadableDate(nextEvent);
                }

                List<EMail> emails = contact.getEmails();
                EMail tempEMail[] = new EMail[emails.size()];
                emails.toArray(tempEMail);

                ListAdapter lAdapter = new MailAdapter_v149(contact,getParent(), tempEMail,age,eventDate);
                // Visibility follows the adapter. A contact with no addresses hides the section
                // even though it was loaded.
                if (lAdapter.isEmpty()) {
                    layout1.setVisibility(View.GONE);
                }
                else {
                    layout1.setVisibility(View.VISIBLE);
                }
                LinearLayout parent = (LinearLayout)getParent().findView(R.id.EMail);
                // Old rows are removed first, so each reload does not add duplicates.
                parent.removeAllViews();
                for(int i=0;i<lAdapter.getCount();i++) {
                    
                    // Rows are created without a recycled view or parent, because they go into a
                    // plain LinearLayout.
                    View itm = lAdapter.getView(i, null, null);
                    parent.addView(itm);
                }
                parent.requestLayout();
            }
        }
    }

    public void hideSection() {
        LinearLayout layout1 = (LinearLayout) getParent().findView(R.id.SectionEMail);
        layout1.setVisibility(View.GONE);
    }
}
