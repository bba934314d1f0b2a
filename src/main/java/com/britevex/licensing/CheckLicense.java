package com.britevex.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.britevex.birthday.R;

public class CheckLicense
{
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    public static final int DIALOG_ID_LICENSE_ERROR = 1010;
    public static final int LICENSE_VALID = 101;

    /**
     * The LicenseChecker that controls the license check with Google.
     */
    private LicenseChecker mChecker;

    /**
     * Callback for handling results of license checks.
     */
    private MyLicenseCheckerCallback mLicenseCheckerCallback;

    public void start(Activity parent)
    {
        this.parent = parent;

        String deviceId = Settings.Secure.getString(parent.getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback(parent);

        mChecker = new LicenseChecker(parent, new ServerManagedPolicy(parent,new AESObfuscator(SALT, parent.getPackageName(), deviceId)),BASE64_PUBLIC_KEY);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    /**
     * Stays 0 until the callback reports an application error and sets it to
     * DIALOG_ID_LICENSE_ERROR.
     */
    int dialogShown = 0;

    protected Activity parent = null;

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback
    {
        Activity parent = null;
        /**
         * An empty string means no error has been recorded; createDialog checks the length to
         * choose between this text and the default body.
         */
        String result = "";

        public MyLicenseCheckerCallback(Activity parent)
        {
            this.parent = parent;
        }

        public void allow()
        {
            if ((parent == null) || (parent.isFinishing())) return;
        }

        public void dontAllow()
        {
            if ((parent == null) || (parent.isFinishing()))
            {
                return;
            }


        }

        public void applicationError(ApplicationErrorCode errorCode)
        {
            if ((parent == null) || (parent.isFinishing()))
            {
                // Nothing to report if we are finishing anyway
                return;
            }

            // Keep the error message for the dialog and remember which dialog to show
            result = String.format(parent.getString(R.string.application_error), errorCode);
            dialogShown = DIALOG_ID_LICENSE_ERROR;
        }

        public String getResult() { return result;}
    }

    public Dialog createDialog()
    {
        // parent is null before start and after onDestroy, so in those states no dialog is built.
        if (parent == null) return null;

        String message = parent.getString(R.string.unlicensed_dialog_body);
        if (mLicenseCheckerCallback.getResult().length() != 0)
        {
            message = mLicenseCheckerCallback.getResult();
        }
        return new AlertDialog.Builder(parent)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Buy opens this app's own market page, because the package name comes
                        // from the host activity.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + parent.getPackageName()));
                        parent.startActivity(marketIntent);
                    }
                }).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        parent.finish();
                    }
                }).create();
    }

    public void onDestroy()
    {
        mChecker.onDestroy();
        // Dropping the reference makes later createDialog calls return null instead of touching a
        // destroyed activity.
        parent = null;
    }
}
