/*
 * Controls the gifts section of the details page. As the code stands, the section is always
 * hidden; on debug-signed builds each update also calls the license manager for the gift-selection
 * feature.
 */
package com.britevex.contacts.activities;

import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts2.Contact;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.utils.ApplicationMode;

public class ContactDetailsGifts extends LocalFragment {
	int SelectGiftId;

    public ContactDetailsGifts(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
    }
    
    public void onContactUpdated(Contact contact) {
        // This license call runs only on debug-signed builds, once for every contact update.
        if (ApplicationMode.isDebugSigned(getParent())) LicenseManager.licenseFeature(getParent(), LicenseFeatures.SELECT_GIFTS);

        // Visibility is fixed to GONE here, so the section stays hidden whatever contact is
        // loaded.
        int visibility = View.GONE;

        View layout = getParent().findView(R.id.SectionGifts);
    	layout.setVisibility(visibility);
    }

    public void hideSection() {
    	View layout = getParent().findView(R.id.SectionGifts);
    	layout.setVisibility(View.GONE);
    }

}
