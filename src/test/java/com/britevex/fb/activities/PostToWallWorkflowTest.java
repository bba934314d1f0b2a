/*
 * Starts from the details screen of a downloaded friend, Frank Fisher, and plays the
 * post-a-greeting workflow step by step through Host. The workflow starts the login activity first
 * and the post screen second, and each result is handed back to the workflow by hand. Posts land
 * in the GraphService fake, which the tests read to check the recipient and the message. The visit
 * button is checked with and without an app that handles the fb: scheme.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.britevex.BirthdayBase.R;
import com.britevex.run.DetailsHost;
import com.britevex.run.FacebookRun;
import com.britevex.run.Host;
import com.facebook.standin.GraphService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Facebook section of a downloaded friend's details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PostToWallWorkflowTest {
    /**
     * The details screen opened in setUp, shared by postGreeting and every test.
     */
    Activity details;

    @Before
    public void setUp() {
        Host.install();
        FacebookRun.reset();
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"));
        Activity setup = Host.launch(SetupFacebookActivity.class);
        // Facebook is enabled before the download so the friend appears among the contacts that
        // DetailsHost.open can find by name.
        setup.findViewById(R.id.facebookEnabled).performClick();
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        details = DetailsHost.open("Frank Fisher");
    }

    @After
    public void tearDown() {
        FacebookRun.reset();
    }

    /** Taps "Post a message" and plays the greeting workflow; returns the post screen. */
    private Activity postGreeting() {
        details.findViewById(R.id.PostMessage).performClick();
        // The click starts the workflow activity, and Host.start runs it. The workflow must then
        // ask for login before anything else.
        Activity workflow = Host.start(Host.nextStarted(details));
        Intent loginIntent = Host.nextStarted(workflow);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Host.returnResult(workflow, loginIntent, Host.start(loginIntent));
        Intent postIntent = Host.nextStarted(workflow);
        Activity post = Host.start(postIntent);
        // The post screen sends its request and sets its result here, before that result is
        // returned to the workflow.
        Host.settle();
        Host.returnResult(workflow, postIntent, post);
        assertTrue(workflow.isFinishing());
        return post;
    }

    @Test
    public void aGreetingReachesTheFriendsTimeline() throws Exception {
        Activity post = postGreeting();
        List<JSONObject> posts = GraphService.getPosts();
        assertEquals(1, posts.size());
        // "to" is the friend's uid, and the greeting begins with the given name.
        assertEquals("201", posts.get(0).getString("to"));
        assertTrue(posts.get(0).getString("message"), posts.get(0).getString("message").startsWith("Happy birthday, Frank!"));
        assertEquals("Posted to the wall", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void anErrorAnswerPostsNothing() {
        // The error is queued after setUp's download, so it hits the post request.
        FacebookRun.error("Error validating access token", 190);
        Activity post = postGreeting();
        assertEquals(0, GraphService.getPosts().size());
        assertEquals("Could not post to the wall", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
    }

    @Test
    public void visitOpensTheFacebookAppElseTheProfileInTheBrowser() {
        details.findViewById(R.id.VisitFriend).performClick();
        assertEquals(Uri.parse("fb://profile/201"), Host.nextStarted(details).getData());

        // Without the Facebook app, the profile page opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(browser, web);
        details.findViewById(R.id.VisitFriend).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/201"), Host.nextStarted(details).getData());
    }
}
