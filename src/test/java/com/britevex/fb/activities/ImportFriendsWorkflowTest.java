/*
 * Drives the Facebook friend download from SetupFacebookActivity against the FacebookRun fake.
 * Each test queues an answer on the fake, such as friends, an error or a cancelled login, and then
 * clicks the download button. importFriends plays the download activity that follows. The results
 * are read back through DownloadFriendsThread.readFriends and the fake Session state. The tests
 * cover an error answer, a repeated download that merges, removes or marks new friends, and a
 * cancelled login.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Intent;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.Contact;
import com.britevex.fb.DownloadFriendsThread;
import com.britevex.run.FacebookRun;
import com.britevex.run.Host;
import com.facebook.Session;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportFriendsWorkflowTest {

    @Before
    public void setUp() {
        // Host.install and FacebookRun.reset run before each test so that every test starts with
        // no queued answers and no open session.
        Host.install();
        FacebookRun.reset();
    }

    @After
    public void tearDown() {
        FacebookRun.reset();
    }

    @Test
    public void anErrorAnswerEndsTheSessionAndTheNextDownloadLogsInAgain() {
        // Queues an error answer with code 190 for the next Graph request.
        FacebookRun.error("Error validating access token", 190);
        Activity setup = Host.launch(SetupFacebookActivity.class);
        setup.findViewById(R.id.downloadFriends).performClick();
        Activity download = FacebookRun.importFriends(setup);
        // After the error, the download activity reports RESULT_CANCELED, the session is closed,
        // nothing is stored, and the setup screen does not move on to friend selection.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertFalse(Session.getActiveSession().isOpened());
        assertEquals(0, DownloadFriendsThread.readFriends(setup).getContacts().size());
        assertNull(Host.nextStarted(setup));

        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"));
        // The second click has to log in again because the error closed the session. This time the
        // queued friend list succeeds.
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        assertTrue(Session.getActiveSession().isOpened());
        assertEquals(1, DownloadFriendsThread.readFriends(setup).getContacts().size());
        assertEquals(SelectFriendsActivity.class.getName(), Host.nextStarted(setup).getComponent().getClassName());
    }

    @Test
    public void aSecondDownloadUpdatesTheFriendsAndMarksOnlyTheNewOnes() {
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"));
        Activity setup = Host.launch(SetupFacebookActivity.class);
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);

        // Uid 201 comes back with a new family name and birthday, and uid 202 is added. Gina's
        // birthday "07/08" has no year.
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fischer", "03/05/1990"),
                FacebookRun.friend("202", "Gina", "Gold", "07/08"));
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        java.util.Map<String, Contact> byUid = new java.util.HashMap<String, Contact>();
        for (Contact c : DownloadFriendsThread.readFriends(setup).getContacts()) byUid.put(c.getFriend().getUid(), c);
        assertEquals(2, byUid.size());
        Contact frank = byUid.get("201");
        assertEquals("Frank Fischer", frank.getDisplayName());
        assertEquals("03/05/1990", frank.getFriend().getBirthday());
        // The Facebook birthday reads month/day/year, so "03/05/1990" becomes 5 March 1990.
        assertEquals(new org.joda.time.LocalDate(1990, 3, 5), frank.getBirthdayEvent().getDateForEvent());
        // isNew is false for a uid that already existed before this download and true for a uid
        // seen for the first time.
        assertFalse(frank.getFriend().isNew());
        assertTrue(byUid.get("202").getFriend().isNew());
    }

    @Test
    public void aFriendMissingFromTheNextDownloadIsRemoved() {
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"),
                FacebookRun.friend("202", "Gina", "Gold", "07/08"));
        Activity setup = Host.launch(SetupFacebookActivity.class);
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);

        // The next answer lists only uid 202, so uid 201 must be dropped from the stored friends.
        FacebookRun.friends(FacebookRun.friend("202", "Gina", "Gold", "07/08"));
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        List<Contact> friends = DownloadFriendsThread.readFriends(setup).getContacts();
        assertEquals(1, friends.size());
        assertEquals("202", friends.get(0).getFriend().getUid());
    }

    @Test
    public void cancellingTheLoginEndsTheWorkflow() {
        FacebookRun.cancelLogin();
        Activity workflow = Host.launch(ImportFriendsWorkflow.class);
        // ImportFriendsWorkflow begins by starting the login activity. Host.start runs that
        // activity, and the fake cancels there and shows the toast.
        Intent loginIntent = Host.nextStarted(workflow);
        Activity login = Host.start(loginIntent);
        assertEquals("User canceled log in.", ShadowToast.getTextOfLatestToast());
        // Passes the login activity's cancelled result back to the workflow, which then finishes
        // with RESULT_CANCELED and starts nothing else.
        Host.returnResult(workflow, loginIntent, login);

        assertTrue(workflow.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(workflow).getResultCode());
        assertNull(Host.nextStarted(workflow));
        assertFalse(Session.getActiveSession().isOpened());
    }
}
