package com.britevex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import com.britevex.base.OverrideDebugModePreference;

import iniTbGi.j7SLdM6tgBs;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * Static helpers for debug state, signing certificate, version name and a developer setting.
 */
public class ApplicationMode {
    // This is the Developer Distinguished name for the "Android Debug" certificate. It is
    // used to determine if the current APK is using the generic "Android Debug" certificate.
    private static final X500Principal DEBUG_DN = new X500Principal( "CN=Android Debug,O=Android,C=US" );

    /*
    * @return whether the passed in activity is in debug mode
    */
    public static boolean isDebug(Activity activity) {
        // Reads the debuggable flag from the application info. A null activity gives false.
        return (activity != null && (0 != (j7SLdM6tgBs.M6dsfAgqWUrI48(activity).flags & ApplicationInfo.FLAG_DEBUGGABLE)));
    }

    /**
     * @return true if the application is  currently signed by the "Android Debug" certificate
     */
    public static boolean isDebugSignedInternal(Context activity) {
        boolean result = false;
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            try {
                // Try to load the package matching the name of our own package
                PackageInfo pInfo = j7SLdM6tgBs.spgrYfEcE4CqlOexJ(packageManager, activity.getPackageName(), PackageManager.GET_SIGNATURES);
                // The package info contains the certificate in a byte array (Hint: APKs can be signed multiple times).
                // We are only interested in the first certificate here.
                Signature signature = pInfo.signatures[0];
                // Only the first signature is parsed as an X.509 certificate and compared with the
                // debug subject name.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream bIn = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(bIn);
                // We verify that the certificate is used for debugging
                result = cert.getSubjectX500Principal().equals(DEBUG_DN);
            }
            catch (CertificateException ce) {
                ce.printStackTrace();
                // A certificate that cannot be parsed or a package that cannot be found both count
                // as not debug-signed.
                result = false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Debug-signed, unless the debug mode is switched off with OverrideDebugModePreference.
     */
    public static boolean isDebugSigned(Context context) {
        return isDebugSignedInternal(context) && !OverrideDebugModePreference.load(context);
    }

    public static String version(Activity activity) {
        // The activity must not be null. "unknown" is returned when the package lookup fails.
        String versionNumber = "unknown";
        try {
            PackageInfo pinfo = j7SLdM6tgBs.spgrYfEcE4CqlOexJ(activity.getPackageManager(), activity.getPackageName(), 0);
            versionNumber = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionNumber;
    }

    public static boolean isFinishActivitiesModeEnabled(Context context) {
        boolean result = false;
        if (context != null) {
            // The setting defaults to 0 when unset, and only 1 counts as enabled. A null context
            // gives false.
            int setting = Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
            result = (setting == 1);
        }
        return result;
    }
}
