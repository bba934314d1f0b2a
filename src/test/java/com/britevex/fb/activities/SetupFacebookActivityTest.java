/*
 * Covers the Facebook settings screen and its effect on the main list. The tests toggle the enable
 * switch and watch the pager tabs, download friends and profile pictures into storage, select
 * friends, clear them, sign out, and check the no-network and debug add paths. Each test starts
 * from one phone contact and two queued friends. Pausing and resuming the main list after a change
 * makes it reload, so the change becomes visible there.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.birthday.fragments.EventListAdapter;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.fb.DownloadFriendsThread;
import com.britevex.run.FacebookRun;
import com.britevex.run.Host;
import com.britevex.run.MainListRun;
import com.facebook.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupFacebookActivityTest {

    @Before
    public void setUp() {
        Host.install();
        FacebookRun.reset();
        // One phone contact plus two queued friends, uid 201 with a full date and uid 202 with no
        // year.
        Host.addContact("Anna Schmidt", "1980-05-17");
        FacebookRun.friends(FacebookRun.friend("201", "Frank", "Fisher", "03/04/1990"),
                FacebookRun.friend("202", "Gina", "Gold", "07/08"));
    }

    @After
    public void tearDown() {
        FacebookRun.reset();
    }

    @Test
    public void enablingShowsTheFriendsAndEverybodyTabsAndDisablingHidesThem() {
        ActivityController<DynamicBirthdayActivity> list = FacebookRun.mainList();
        ViewPager pager = (ViewPager) list.get().findViewById(R.id.pager);
        // Without Facebook enabled, the main list pager has two tabs.
        assertEquals(2, pager.getAdapter().getCount());

        Activity setup = FacebookRun.openSocialNetworks(list.get());
        assertTrue(Host.screenText(setup).contains("Facebook friends are not shown"));
        assertEquals(View.GONE, setup.findViewById(R.id.facebookActions).getVisibility());
        // The list is paused before the switch so that its later resume sees the new setting.
        list.pause();
        setup.findViewById(R.id.facebookEnabled).performClick();
        String shown = Host.screenText(setup);
        assertTrue(shown, shown.contains("Facebook friends are shown") && shown.contains("Download friends"));
        list.resume();
        Host.settle();
        pager = (ViewPager) list.get().findViewById(R.id.pager);
        // Enabling adds two tabs, Friends and Everybody, at indices 2 and 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Friends", pager.getAdapter().getPageTitle(2));
        assertEquals("Everybody", pager.getAdapter().getPageTitle(3));

        list.pause();
        // Disabling removes the two tabs again, leaving two.
        setup.findViewById(R.id.facebookEnabled).performClick();
        list.resume();
        assertEquals(2, ((ViewPager) list.get().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void downloadedFriendsLandInTheDatabaseAndTheList() {
        ActivityController<DynamicBirthdayActivity> list = FacebookRun.mainList();
        Activity setup = FacebookRun.openSocialNetworks(list.get());
        setup.findViewById(R.id.facebookEnabled).performClick();
        setup.findViewById(R.id.downloadFriends).performClick();
        Activity download = FacebookRun.importFriends(setup);
        assertTrue(Host.screenText(download).contains("Reading pictures from Facebook"));
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());

        List<Contact> friends = DownloadFriendsThread.readFriends(setup).getContacts();
        // Both queued friends are stored, and the setup screen goes on to SelectFriendsActivity.
        assertEquals(2, friends.size());
        // The setup screen goes on to the friend selection.
        Intent select = Host.nextStarted(setup);
        assertEquals(SelectFriendsActivity.class.getName(), select.getComponent().getClassName());

        list.pause().resume();
        Host.settle();
        String shown = Host.screenText(list.get());
        // Frank's "03/04/1990" is month/day/year, so the list shows 4 March 1990.
        assertTrue(shown, shown.contains("Frank Fisher") && shown.contains("4 March 1990"));
    }

    @Test
    public void downloadedProfilePicturesAreStoredAndShownOnTheList() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        // A loopback HTTP server on port 0 gets a free port from the system and serves the 8x8 PNG
        // for every path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The handler runs on the server's thread, so the request count is an
                // AtomicInteger.
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        try {
            // Only uid 201 gets a picture URL, so the download makes exactly one request and
            // stores one file.
            FacebookRun.pictures("201", "http://127.0.0.1:" + server.getAddress().getPort() + "/201.png");
            ActivityController<DynamicBirthdayActivity> list = FacebookRun.mainList();
            Activity setup = FacebookRun.openSocialNetworks(list.get());
            setup.findViewById(R.id.facebookEnabled).performClick();
            setup.findViewById(R.id.downloadFriends).performClick();
            FacebookRun.importFriends(setup);
            assertEquals(1, requests.get());
            File[] stored = ContactPhoto.getApplicationProfileImageFolder(setup).listFiles();
            assertEquals(1, stored.length);
            assertTrue(stored[0].getName().endsWith(".png"));
            // The stored file keeps the served bytes unchanged.
            assertTrue(Arrays.equals(bytes, Files.readAllBytes(stored[0].toPath())));

            list.pause().resume();
            Host.settle();
            AdapterView<?> events = MainListRun.list(list.get(), EventListAdapter.class);
            int frank = MainListRun.names(list.get(), EventListAdapter.class).indexOf("Frank Fisher");
            // Looks up Frank's row by his index in the event list's names, then waits for the
            // photo to load into that row.
            ImageView photo = (ImageView) MainListRun.rowView(events, frank).findViewById(R.id.photo);
            Host.settle();
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The row must show the downloaded 8-pixel picture, not the shared default photo.
            assertTrue(shown != ContactPhoto.getDefaultPhoto(setup));
            assertEquals(8, shown.getWidth());
        } finally {
            // The server is stopped in finally so that a failing assert does not leave its thread
            // and port open.
            server.stop(0);
        }
    }

    @Test
    public void withoutANetworkTheDownloadOnlyToasts() {
        Activity setup = Host.launch(SetupFacebookActivity.class);
        ConnectivityManager cm = (ConnectivityManager) setup.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the download stop at a toast without starting any activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        setup.findViewById(R.id.downloadFriends).performClick();
        assertEquals("No internet connection. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(setup));
    }

    @Test
    public void selectNoneHidesTheFriendsFromTheListAndSelectAllBringsThemBack() {
        ActivityController<DynamicBirthdayActivity> list = FacebookRun.mainList();
        Activity setup = FacebookRun.openSocialNetworks(list.get());
        setup.findViewById(R.id.facebookEnabled).performClick();
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        ActivityController<SelectFriendsActivity> selecting =
                org.robolectric.Robolectric.buildActivity(SelectFriendsActivity.class, Host.nextStarted(setup)).setup();
        Activity select = selecting.get();
        Host.settle();
        assertTrue(Host.screenText(select).contains("Frank Fisher"));

        // Leaving for the home screen and coming back keeps the selection working.
        selecting.pause().saveInstanceState(new android.os.Bundle()).stop().restart().start().resume();
        shadowOf(select).clickMenuItem(R.id.menu_select_none);
        list.pause().resume();
        Host.settle();
        // Select none unmarks every friend, so after a reload the main list no longer names Frank.
        assertFalse(Host.screenText(list.get()).contains("Frank Fisher"));

        shadowOf(select).clickMenuItem(R.id.menu_select_all);
        list.pause().resume();
        Host.settle();
        assertTrue(Host.screenText(list.get()).contains("Frank Fisher"));

        // Tapping a friend's row unselects that friend alone.
        android.widget.GridView grid = (android.widget.GridView) select.findViewById(R.id.ListFriendsForSelection);
        grid.getChildAt(0).performClick();
        // After one tap on the first row, Frank is unselected while every other friend stays
        // selected.
        for (Contact c : DownloadFriendsThread.readFriends(select).getContacts())
            assertEquals(c.getDisplayName(), !c.getDisplayName().equals("Frank Fisher"), c.getFriend().isSelected());
    }

    @Test
    public void clearFriendsAsksThenRemovesThem() {
        Activity setup = Host.launch(SetupFacebookActivity.class);
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        assertEquals(2, DownloadFriendsThread.readFriends(setup).getContacts().size());

        // Clearing asks for confirmation first. Only the positive button removes the friends and
        // shows the toast.
        setup.findViewById(R.id.clearFriends).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Facebook friends removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DownloadFriendsThread.readFriends(setup).getContacts().size());
    }

    @Test
    public void signOutClosesTheSession() {
        Activity setup = Host.launch(SetupFacebookActivity.class);
        setup.findViewById(R.id.downloadFriends).performClick();
        FacebookRun.importFriends(setup);
        assertTrue(Session.getActiveSession().isOpened());

        setup.findViewById(R.id.signOut).performClick();
        // Signing out closes the active session at once, during the click, and shows a toast.
        assertFalse(Session.getActiveSession().isOpened());
        assertEquals("Signed out of Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugAddsARandomSelectedFriend() {
        Activity setup = Host.launch(SetupFacebookActivity.class);
        // The addFriend button stores one randomly made friend who is already selected, and a
        // toast names that friend.
        setup.findViewById(R.id.addFriend).performClick();
        List<Contact> friends = DownloadFriendsThread.readFriends(setup).getContacts();
        assertEquals(1, friends.size());
        assertTrue(friends.get(0).getFriend().isSelected());
        assertEquals(friends.get(0).getDisplayName() + " added", ShadowToast.getTextOfLatestToast());
    }
}
