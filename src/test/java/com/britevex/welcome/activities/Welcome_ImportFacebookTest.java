/*
 * Checks that answering yes on the wizard's first step runs the Facebook import and then offers
 * the friend selection. The friends data file holds one friend, so one contact is expected after
 * the download. The step then starts the selection screen, and leaving it with back finishes the
 * step with RESULT_OK, after which the wizard moves on to its next step.
 */
package com.britevex.welcome.activities;

import android.app.Activity;
import android.content.Intent;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;
import com.britevex.fb.DownloadFriendsThread;
import com.britevex.fb.activities.ImportFriendsWorkflow;
import com.britevex.fb.activities.SelectFriendsActivity;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import com.britevex.run.FacebookRun;
import com.britevex.run.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Welcome_ImportFacebookTest {

    @Before
    public void setUp() {
        Host.install();
        FacebookRun.reset();
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"));
    }

    @After
    public void tearDown() {
        FacebookRun.reset();
    }

    @Test
    public void yesImportsTheFriendsThenOffersTheSelection() {
        Activity start = Host.launch(DynamicBirthdayEntryPoint.class);
        Activity wizard = Host.start(Host.nextStarted(start));
        Intent stepIntent = Host.nextStarted(wizard);
        Activity step = Host.start(stepIntent);
        step.findViewById(R.id.button_yes).performClick();
        // Peeking leaves the intent in place, so importFriends can still take it as the workflow's
        // start.
        assertEquals(ImportFriendsWorkflow.class.getName(),
                shadowOf(step).peekNextStartedActivity().getComponent().getClassName());
        FacebookRun.importFriends(step);

        // Frank Fisher is the only friend written in setUp, hence the count of one.
        assertEquals(1, DownloadFriendsThread.readFriends(step).getContacts().size());
        assertTrue(FacebookEnabledPreference.load(step));
        Intent selectIntent = Host.nextStarted(step);
        assertEquals(SelectFriendsActivity.class.getName(), selectIntent.getComponent().getClassName());
        Activity select = Host.start(selectIntent);
        Host.settle();
        assertTrue(Host.screenText(select).contains("Frank Fisher"));
        // Back leaves the selection without a choice; its result is handed to the step by hand, as
        // the host would.
        select.onBackPressed();
        Host.returnResult(step, selectIntent, select);
        assertTrue(step.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        Host.returnResult(wizard, stepIntent, step);
        assertEquals(Welcome_Before_The_Event.class.getName(), Host.nextStarted(wizard).getComponent().getClassName());
    }
}
