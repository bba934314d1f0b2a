/*
 * Fills the address section of the contact details screen with one view per structured postal
 * address of a contact, separated by divider views. onContactUpdated clears the postal container
 * and builds a PostalAdapter_v149. It shows the section only when the adapter has items, then adds
 * each item followed by a divider except after the last. hideSection hides the section without
 * touching its content.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.adapter.PostalAdapter_v149;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.StructuredPostal;

import java.util.List;

public class ContactDetailsPostals extends LocalFragment {
    public ContactDetailsPostals(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {

    }

    public void onContactUpdated(Contact contact) {
        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionAddress);
        // Nothing changes when the section view or the contact is missing.
        if ((section==null) || (contact==null)) {
            return;
        }
        LinearLayout layout = (LinearLayout) getParent().findView(R.id.Postals);

        // The container is cleared before the count check, so an update with no addresses also
        // removes the old entries.
        layout.removeAllViews();
        List<StructuredPostal> postals = contact.getStructuredPostals();
        StructuredPostal[] postalsArray = new StructuredPostal[postals.size()];
        postals.toArray(postalsArray);
        ListAdapter myListPostalsAdapter = new PostalAdapter_v149(getParent(),postalsArray);
        boolean gotAddress = (myListPostalsAdapter.getCount()>0);

        int visibility = gotAddress?View.VISIBLE:View.GONE;
        section.setVisibility(visibility);

        if (gotAddress) {
            LayoutInflater inflater = (LayoutInflater) getParent().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.vertical_divider,null);

            for (int i = 0; i< myListPostalsAdapter.getCount(); i++) {
                View item = myListPostalsAdapter.getView(i,null,null);
                layout.addView(item);
                // Dividers go only between items: with three addresses the layout gets item,
                // divider, item, divider, item.
                if (i< myListPostalsAdapter.getCount()-1) {
                    View separator = inflater.inflate(R.layout.vertical_divider,null);
                    layout.addView(separator);
                }
            }
            layout.requestLayout();
        }
    }

    public void hideSection() {
        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionAddress);
        section.setVisibility(View.GONE);
    }
}
