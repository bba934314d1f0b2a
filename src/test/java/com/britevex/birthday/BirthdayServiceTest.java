/*
 * Runs BirthdayService under Robolectric and checks three things. An UPDATE_ALL intent calls back
 * the screen registered with requestUpdate, releases the wake lock taken with requestWakeLock, and
 * makes the service stop itself. After removeUpdateRequest, that screen is no longer called.
 */
package com.britevex.birthday;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BirthdayServiceTest {

    @Before
    public void setUp() {
        Host.install();
        // Seeds one contact with an event, so the service has data to process even though no
        // notification is expected.
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
    }

    @Test
    public void updateAllInformsRegisteredScreensReleasesItsWakeLockAndStops() {
        final int[] updates = {0};
        UpdateEventListInterface screen = new UpdateEventListInterface() {
            @Override
            public void updateEvents() {
                updates[0]++;
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        BirthdayService.requestUpdate(handler, screen);
        BirthdayService.requestWakeLock(Host.context());
        // Checked first so that the later assertFalse shows that the service run released the
        // lock.
        assertTrue(BirthdayServiceBase.wakeLock.isHeld());

        BirthdayService service = RemindersHost.runService(new Intent(Host.context(), BirthdayService.class).setAction(BirthdayService.UPDATE_ALL));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(BirthdayServiceBase.wakeLock.isHeld());
        assertEquals(1, updates[0]);
        // nothing was asked for, so nothing is notified
        assertEquals(0, RemindersHost.notifications().size());

        BirthdayService.removeUpdateRequest(handler, screen);
        // A second run after the screen was removed; the count staying at 1 shows the removed
        // screen was not called again.
        RemindersHost.runService(new Intent(Host.context(), BirthdayService.class));
        assertEquals(1, updates[0]);
    }
}
