/*
 * Gate that runs before advertisements are used. onCreate checks, in order, network connectivity,
 * the advertisement warning window and the failure limit. It either finishes at once with
 * RESULT_OK or switches to an error or warning layout. Those screens stay until the user presses
 * continue, which finishes with success, or opens the paid version's store page. Two persisted
 * counters, AdvertAttemptCounter and AdvertFailureCounter, drive the decisions, and
 * handleAdvertAttempts may change them before the limit check reads them.
 */
package com.britevex.licensing.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.britevex.licensing.storage.AdvertAttemptCounter;
import com.britevex.licensing.storage.AdvertFailureCounter;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ResourceIds;

public class CheckNetworkAndAdvertisements extends MockedFragmentActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Network comes first, so an offline device sees the network error even when the advert
        // counters would call for a warning.
        if (!isNetworkAvailable()) {
            showNetworkError();
        }
        else if (handleAdvertAttempts()) {
            showAdvertFailureWarning();
        }
        else if (isAdvertFailureLimitReached()) {
            showAdvertFailureError();
        }
        else
            finishWithSuccess();
    }

    /**
     * Returns 0; the layouts shown come from changeUiTo in the branches of onCreate.
     */
    @Override protected int getLayoutResource() {
        return 0;
    }

    private void showAdvertFailureError() {
        changeUiTo(ResourceIds.LayoutIds.activity_advertisements_failure_error);
    }

    private void showAdvertFailureWarning() {
        changeUiTo(ResourceIds.LayoutIds.activity_advertisements_failure_warning);
    }

    private void showNetworkError() {
        changeUiTo(ResourceIds.LayoutIds.activity_advertisements_network_error);
    }

    public void onUpgradeToPaidVersion(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(ResourceIds.LabelIds.paid_version_google_play_url)));
        // Marks the store activity so it is cleared from this task when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }

    public void onContinue(View v) {
        finishWithSuccess();
    }


    /**
     * The warning range in handleAdvertAttempts stops below 12, so at 12 or more attempts this
     * check decides. For example, 11 attempts passes and 12 attempts shows the error screen.
     */
    private boolean isAdvertFailureLimitReached() {
        return AdvertAttemptCounter.getCount(getApplicationContext()) >= 12;
    }

    /**
     * Returns true when the failure counter is 2 or less and the attempt counter is between 6 and
     * 11. For example, failures 1 with attempts 8 gives a warning, while attempts 5 or 12 gives
     * none. When the failure counter exceeds 2, the method increments it, resets the attempt
     * counter and returns false.
     */
    private boolean handleAdvertAttempts() {
        boolean warnAdvertisementFailure = false;

        int advertFailureStage = AdvertFailureCounter.getCount(getApplicationContext());
        int advertFailureCount = AdvertAttemptCounter.getCount(getApplicationContext());

        if (advertFailureStage > 2) {
            AdvertFailureCounter.increment(getApplicationContext());
            AdvertAttemptCounter.reset(getApplicationContext());
        } else if (advertFailureCount >= 6 && advertFailureCount < 12) {
            warnAdvertisementFailure = true;
        }
        return warnAdvertisementFailure;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and a network that is
        // still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
