/*
 * Lists the contact's postal addresses and opens a map for a tapped address. Each contact update
 * hides the section and removes its rows, then appends one PostalAdapter view per address and
 * gives each a click listener. The listener reads the address back from the view's tag and hands
 * it to openMap, which sends a geo URI to whatever app handles it.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.a.h;
import com.britevex.contacts.adapters.PostalAdapter;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.PostalAddress;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;
import com.britevex.utils.ErrorLogger;

import java.util.List;

public class ContactDetails2FragmentPostal extends BaseFragment {

    Contact contact = null;
    View postalsHeadingView = null;
    LinearLayout postalsLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_postals, container, false);

        postalsHeadingView   = result.findViewById(AppResources.WidgetIds.postalsHeading);
        postalsLayout        = (LinearLayout) result.findViewById(AppResources.WidgetIds.postals);
        hidePostals();
        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        // Hiding first clears the old rows, since showPostals only appends.
        hidePostals();
        showPostals();
    }

    public void showPostals() {
        if (contact != null) {
            Context context = getContext();

            List<PostalAddress> data = contact.getPostalAddresses();

            // With no addresses, the section stays hidden.
            if (!data.isEmpty()) {
                postalsHeadingView.setVisibility(View.VISIBLE);
                postalsLayout.setVisibility(View.VISIBLE);

                PostalAddress dataList[] = new PostalAddress[data.size()];
                data.toArray(dataList);

                PostalAdapter adapter = new PostalAdapter(context, dataList);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (int i=0; i<adapter.getCount(); i++) {
                    View convertView = adapter.getView(i, null, null);
                    postalsLayout.addView(convertView);

                    // The listener casts the view's tag to PostalAddress, so each row from the
                    // adapter has to carry its address as its tag.
                    convertView.setClickable(true);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostalAddress address = (PostalAddress) v.getTag();
                            openMap(address);
                        }
                    });
                }
                postalsLayout.requestLayout();
            }
        }
    }

    protected void openMap(PostalAddress address) {
        // A geo URI with coordinates 0,0 and a q query asks the map app to search for the address;
        // for example, "1 Main St" becomes "geo:0,0?q=1%20Main%20St".
        String query = "geo:0,0?q="+Uri.encode(address.getFormattedAddress());
        Uri uri = Uri.parse(query);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting the intent fails when no app handles geo URIs; the exception is logged instead
        // of crashing the tap.
        try {
            startActivity(intent);
        }
        catch (Exception e) {
            ErrorLogger.log(this.getClass(),e);
        }
    }

    protected void hidePostals() {
        postalsHeadingView.setVisibility(View.GONE);
        postalsLayout.setVisibility(View.GONE);
        // Removes the rows too, so the next rebuild starts empty.
        postalsLayout.removeAllViews();
    }
}
