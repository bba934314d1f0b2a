package com.britevex.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.stubs.ContactsProviderStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for runs and tests: registers the contacts provider stand-in, starts the
 * activities an activity asks for, hands results back, waits for background work and reads what
 * a screen shows.
 */
public class Host {

    /** A self-signed certificate that is not the debug one (the app reads it to tell debug builds). */
    static final String RELEASE_CERTIFICATE =
            "308201663082010ca00302010202090093fb4ad1853586a4300a06082a8648ce3d040302302631123010060355040a13" +
            "094269727468646179733110300e0603550403130752656c656173653020170d3236313231363030353335385a180f32" +
            "313236313132323030353335385a302631123010060355040a13094269727468646179733110300e0603550403130752" +
            "656c656173653059301306072a8648ce3d020106082a8648ce3d030107034200041775cc1fc92826ce65e8cc5fd45260" +
            "cb5724d551ffecd9858457216affe1a8575b3a52d96b3287ec713fd86520fe2d890fdfbb6e2cf91ae81aa7c4d27ba321" +
            "23a321301f301d0603551d0e0416041412974a409580dc1d2cd1a939ae4b319786bbc64a300a06082a8648ce3d040302" +
            "0348003045022100afb8778dc7938a95575f47f9be8d2e762c2a0c8249649231539dcb10eaa2fdb102203115d5381db6" +
            "51834bbc3821c78cef16d9d5507e27eb35174c39bf5cee04889d";

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The host's part at install: the contacts provider and the package's signing certificate. */
    public static void install() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures =
                new Signature[] { new Signature(RELEASE_CERTIFICATE) };
    }

    public static long addContact(String name, String birthday) {
        return ContactsProviderStandIn.insertContact(context().getContentResolver(), name, birthday, null, null);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The activity the given one started last (for a result or not), or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result a finished child set back to the activity that started it. */
    public static void returnResult(Activity parent, Intent started, Activity child) {
        org.robolectric.shadows.ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(started, c.getResultCode(), c.getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background tasks finish and their results reach the main thread: waits until the
     * AsyncTask pool and the main looper have been quiet for 2 s (at most 20 s in all).
     */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 100 && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
        idle();
    }

    /** The texts of the visible views of the screen, one line each. */
    public static String screenText(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) b.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }
}
