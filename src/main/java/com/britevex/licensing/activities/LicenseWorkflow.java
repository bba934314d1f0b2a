/*
 * Chains the consent screens. License acceptance comes first. Advertisement acceptance follows
 * only if the launching intent sets the Advertisements extra, and then the network and
 * advertisement check runs. Acceptances are stored, so later runs skip screens already accepted.
 * Request codes 2, 5 and 6 identify the three child screens in onActivityResult.
 */
package com.britevex.licensing.activities;

import android.content.Intent;

import com.britevex.licensing.storage.AdvertConsentStore;
import com.britevex.licensing.storage.LicenseConsentStore;
import com.britevex.standardfragments.StartOnceActivity;

public class LicenseWorkflow extends StartOnceActivity {
    boolean advertisementsRequested = false;
    boolean advertisementsAccepted = false;
    boolean licenseAccepted = false;

    @Override protected void startActivityOnce() {
        licenseAccepted = LicenseConsentStore.isAccepted(this);
        if (!licenseAccepted)
            startActivityForResult(new Intent(this, CheckIfUserAcceptsLicense.class), 2);
        else
            checkAdvertisementConsent();
    }

    protected void checkAdvertisementConsent() {
        // An absent extra reads as false, so callers that never set it finish here with RESULT_OK
        // and skip every advertisement check.
        advertisementsRequested = getIntent().getBooleanExtra("Advertisements", false);
        if (!advertisementsRequested) {
            setResult(RESULT_OK);
            finish();
        }
        else {
            advertisementsAccepted = AdvertConsentStore.isAccepted(this);
            if (!advertisementsAccepted)
                startActivityForResult(new Intent(this, CheckIfUserAcceptsAdvertisements.class), 5);
            else
                startNetworkCheck();
        }
    }

    protected void startNetworkCheck() {
        startActivityForResult(new Intent(this, CheckNetworkAndAdvertisements.class), 6);
    }

    /**
     * Only RESULT_OK from the license screen (2) or the advert consent screen (5) continues the
     * chain. Any other result, including every result from the network check (6), is passed on
     * unchanged before finishing. For example, cancelling the license screen ends the workflow
     * with RESULT_CANCELED.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK) {
            LicenseConsentStore.setAccepted(this, true);
            checkAdvertisementConsent();
        }
        else
        if (requestCode == 5 && resultCode == RESULT_OK) {
            AdvertConsentStore.setAccepted(getApplicationContext(), true);
            startNetworkCheck();
        } else {
            setResult(resultCode);
            finish();
        }
    }

}
