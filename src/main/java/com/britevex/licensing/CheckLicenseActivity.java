/*
 * Activity that gates the app on a license check and finishes with LICENSE_VALID (101) or
 * LICENSE_INVALID (102). A fresh start presets RESULT_CANCELED and asks the policy whether its
 * stored result has expired. Only an expired policy triggers a server check; otherwise the
 * activity accepts at once. A denial opens HelpWithFailedLicenseActivity, and its outcome decides
 * whether the activity finishes or continues. The checked flag is saved with the instance state,
 * so a recreated activity skips the whole check.
 */
package com.britevex.licensing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.britevex.activities.InstanceStateData;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.R;
import com.britevex.utils.ApplicationMode;

public class CheckLicenseActivity extends StartSubTask
{
    /**
     * Request code that routes the help screen's result to onHelpFinished.
     */
    private static final int HELP_WITH_FAILED_LCENSE_REQUEST_CODE = 11;

    private static final String CHECKED = "checked";

    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    public static final int LICENSE_VALID = 101;
    public static final int LICENSE_INVALID = 102;

    /**
     * The LicenseChecker that controls the license check with Google.
     */
    private LicenseChecker mChecker;

    /**
     * Callback for handling results of license checks.
     */
    private LicenseCheckerCallback mLicenseCheckerCallback;

    private Handler mHandler;

    ServerManagedPolicy policy;

    /**
     * Becomes true only in allowToContinue; onCreate reads it from saved state to avoid repeating
     * a finished check.
     */
    private boolean checked = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        checked = InstanceStateData.get(savedInstanceState, CHECKED,false);
        // When this branch is skipped, mHandler, policy and mChecker stay null, which is why
        // displayResult and onDestroy test for null.
        if (checked == false)
        {
            this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

            setContentView(R.layout.activity_check_license);
            // If the user leaves before any callback sets a result, the caller receives
            // RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            mHandler = new Handler();

            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mLicenseCheckerCallback = new MyLicenseCheckerCallback();
            policy = new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId));
            // An unexpired policy lets the app continue without contacting the server, and no
            // LicenseChecker is created in that case.
            boolean licenseHasExpired = policy.hasExpired();
            if (licenseHasExpired)
            {
                 mChecker = new LicenseChecker(this, policy, BASE64_PUBLIC_KEY);
                 doCheck();
            }  else allowToContinue();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case HELP_WITH_FAILED_LCENSE_REQUEST_CODE: onHelpFinished(resultCode); break;
        }
    }

    private void onHelpFinished(int resultCode)
    {
        // RESULT_OK finishes with the result already set; any other code continues only in a
        // debug-signed internal build, which extends the policy first, and otherwise finishes with
        // the LICENSE_INVALID set by dontAllow.
        if (resultCode == Activity.RESULT_OK) finish(); else
        {
            if (ApplicationMode.isDebugSignedInternal(this))
            {
                policy.extendLicense();
                allowToContinue();
            } else finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the flag stops a configuration change from starting a second server check after
        // the activity has already accepted.
        InstanceStateData.put(outState,CHECKED, checked);
    }

    private void doCheck()
    {
        // The progress indicator was enabled through FEATURE_INDETERMINATE_PROGRESS in onCreate;
        // displayResult hides it once an answer arrives.
        setProgressBarIndeterminateVisibility(true);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }



    /**
     * Hides the progress indicator once a result of the license check is available.
     * @param result
     */
    private void displayResult(final String result) {
        // Posting through the Handler created in onCreate runs the UI change on that thread,
        // whichever thread the callback runs on. The result text itself is not shown.
        if (mHandler != null)
        {
            mHandler.post(new Runnable() {
                public void run() {
                    setProgressBarIndeterminateVisibility(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // mChecker exists only when an expired policy caused a server check, so it can be null
        // here.
        if (mChecker!=null)
        {
            mChecker.onDestroy();
        }
    }

    private void allowToContinue()
    {
        displayResult(getString(R.string.allow));
        // The result is set before finish so the caller receives LICENSE_VALID instead of the
        // RESULT_CANCELED preset in onCreate.
        setResult(CheckLicenseActivity.LICENSE_VALID);
        checked = true;
        finish();
    }

    /**
     * Handles the responses of the license check: continues on success, offers help
     * when access is denied and finishes on an application error.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback
    {
        MyLicenseCheckerCallback() {}

        public void allow()
        {
            // A callback that arrives after the activity started finishing is ignored, so it
            // cannot change the result or start new screens.
            if (isFinishing()) return;
            allowToContinue();
        }

        public void dontAllow()
        {
            if (isFinishing()) return;
            // Access denied: show the help screen that offers to buy the app or quit.
            displayResult(getString(R.string.dont_allow));
            setResult(LICENSE_INVALID);

            // The help screen's answer returns through onActivityResult with
            // HELP_WITH_FAILED_LCENSE_REQUEST_CODE.
            Intent intent = new Intent(getContext(), HelpWithFailedLicenseActivity.class);
            startActivityForResult(intent, HELP_WITH_FAILED_LCENSE_REQUEST_CODE);
        }

        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode)
        {
            if (isFinishing()) return;

            // On an application error the activity does not retry; it reports LICENSE_INVALID and
            // finishes.
            String result = String.format(getString(R.string.application_error), errorCode);
            displayResult(result);
            setResult(LICENSE_INVALID);
            finish();
        }
    }
}
