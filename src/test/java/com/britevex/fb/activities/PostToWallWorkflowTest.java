package com.britevex.fb.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.britevex.contacts2.data.local.Friend;
import com.britevex.fb.OpenFacebookOnClickListener;
import com.britevex.run.FacebookRun;
import com.britevex.run.Host;
import com.facebook.standin.GraphService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Facebook section of a friend's details screen: what its two buttons start.
 */
@RunWith(RobolectricTestRunner.class)
public class PostToWallWorkflowTest {

    @Before
    public void setUp() {
        Host.install();
        FacebookRun.reset();
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"));
    }

    /** Plays the greeting workflow as the details screen starts it; returns the post screen. */
    private Activity postGreeting() {
        Intent intent = new Intent(Host.context(), PostToWallWorkflow.class);
        intent.putExtra("Facebook_Uid", "201");
        intent.putExtra("GivenName", "Frank");
        intent.putExtra("FamilyName", "Fisher");
        intent.putExtra("Age", "37");
        intent.putExtra("Birthday", "4 March 1990");
        Activity workflow = Host.launch(PostToWallWorkflow.class, intent);
        Intent loginIntent = Host.nextStarted(workflow);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Host.returnResult(workflow, loginIntent, Host.start(loginIntent));
        Intent postIntent = Host.nextStarted(workflow);
        Activity post = Host.start(postIntent);
        Host.settle();
        Host.returnResult(workflow, postIntent, post);
        assertTrue(workflow.isFinishing());
        return post;
    }

    @After
    public void tearDown() {
        FacebookRun.reset();
    }

    @Test
    public void aGreetingReachesTheFriendsTimeline() throws Exception {
        Activity post = postGreeting();
        List<JSONObject> posts = GraphService.getPosts();
        assertEquals(1, posts.size());
        assertEquals("201", posts.get(0).getString("to"));
        assertEquals("Happy birthday, Frank! All the best on turning 37.", posts.get(0).getString("message"));
        assertEquals("Posted to the wall", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void anErrorAnswerPostsNothing() {
        FacebookRun.error("Error validating access token", 190);
        Activity post = postGreeting();
        assertEquals(0, GraphService.getPosts().size());
        assertEquals("Could not post to the wall", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
    }

    @Test
    public void visitOpensTheFacebookAppElseTheProfileInTheBrowser() {
        Friend friend = new Friend("201", "https://www.facebook.com/201", "", "", true);
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(details);
        new OpenFacebookOnClickListener(friend).onClick(button);
        assertEquals(Uri.parse("fb://profile/201"), shadowOf(details).getNextStartedActivity().getData());

        // Without the Facebook app, the profile page opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(browser, web);
        new OpenFacebookOnClickListener(friend).onClick(button);
        assertEquals(Uri.parse("https://www.facebook.com/201"), shadowOf(details).getNextStartedActivity().getData());
    }
}
