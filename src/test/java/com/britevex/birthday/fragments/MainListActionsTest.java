/*
 * Tests the actions on the main birthday list: search filtering, the nine sort orders and their
 * persistence, and the navigation drawer. It also covers the add-contact flow through the system
 * contact editor, and the settings, help and screen-shot menu items. MainListRun opens the list
 * over a local database that setUp and tearDown reset. threeContacts builds birthdays relative to
 * today, so countdown order is the same on any day. Tests read the intent an action started and,
 * where needed, launch it with Host.start or hand a result back with receiveResult.
 */
package com.britevex.birthday.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.About;
import com.britevex.birthday.activities.Preferences_MainPage;
import com.britevex.birthday.messaging.MainMessageActivity;
import com.britevex.contacts.activities.EditEventActivity;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.adapter.ContactsAdapter;
import com.britevex.fb.activities.SetupFacebookActivity;
import com.britevex.run.Host;
import com.britevex.run.MainListRun;
import com.britevex.stubs.ContactsProviderStandIn;
import com.britevex.upgrades.ShowUpgradePage;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainListActionsTest {

    @Before
    public void setUp() {
        // The local database is reset before install and again in tearDown, so events from one
        // test never show up in the next.
        MainListRun.resetLocalDatabase();
        Host.install();
    }

    @After
    public void tearDown() {
        // Refresh is reset so no reload request carries over.
        Refresh.reset();
        MainListRun.resetLocalDatabase();
    }

    /** Zoe Adams: youngest, next in 5 days; Ada Zorn: oldest, in 30 days; Max Mill: in 100 days. */
    static void threeContacts() {
        // Dates are relative to today, so days-until is fixed at 5, 30 and 100. All three birth
        // years are leap years, so withYear also works when today plus the offset lands on 29
        // February.
        LocalDate today = new LocalDate();
        MainListRun.addContact("Ada", "Zorn", today.plusDays(30).withYear(1952).toString("yyyy-MM-dd"));
        MainListRun.addContact("Zoe", "Adams", today.plusDays(5).withYear(2000).toString("yyyy-MM-dd"));
        MainListRun.addContact("Max", "Mill", today.plusDays(100).withYear(1980).toString("yyyy-MM-dd"));
    }

    @Test
    public void searchFiltersTheListAndClearingShowsAllAgain() {
        threeContacts();
        DynamicBirthdayActivity activity = MainListRun.open();
        // "ma" matches only Max Mill, whose name starts with a capital M, so matching ignores
        // case; both the event adapter and the contacts adapter are filtered.
        activity.search.onQueryTextChange("ma");
        Host.settle();
        assertEquals(Arrays.asList("Max Mill"), MainListRun.names(activity, EventListAdapter.class));
        assertEquals(Arrays.asList("Max Mill"), MainListRun.names(activity, ContactsAdapter.class));
        // An empty query brings back all three contacts.
        activity.search.onQueryTextChange("");
        Host.settle();
        assertEquals(3, MainListRun.names(activity, EventListAdapter.class).size());
    }

    @Test
    public void eachSortOrderResortsTheEventsAndIsKeptForTheNextStart() {
        threeContacts();
        DynamicBirthdayActivity activity = MainListRun.open();
        // By birthday: in calendar order of the birthdays (January first).
        LocalDate today = new LocalDate();
        // The by-birthday order depends on today, so it is computed: MMdd strings sort in calendar
        // order. For example, in late December Zoe's date wraps to early January, say 0102, and
        // sorts ahead of the others.
        List<String> byBirthday = new java.util.ArrayList<>(Arrays.asList("Zoe Adams", "Ada Zorn", "Max Mill"));
        final java.util.Map<String, String> monthDay = new java.util.HashMap<>();
        monthDay.put("Zoe Adams", today.plusDays(5).toString("MMdd"));
        monthDay.put("Ada Zorn", today.plusDays(30).toString("MMdd"));
        monthDay.put("Max Mill", today.plusDays(100).toString("MMdd"));
        java.util.Collections.sort(byBirthday, (a, b) -> monthDay.get(a).compareTo(monthDay.get(b)));
        List<String> byBirthdayDesc = new java.util.ArrayList<>(byBirthday);
        java.util.Collections.reverse(byBirthdayDesc);
        // Entry i is the expected order after picking dialog item i: 0 by days remaining (5, 30,
        // 100), 1 its reverse, 2 and 3 by birthday. Entries 4 to 8 alternate between Ada, Max, Zoe
        // and its reverse, so every pick changes the list.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Zoe Adams", "Ada Zorn", "Max Mill"),
                Arrays.asList("Max Mill", "Ada Zorn", "Zoe Adams"),
                byBirthday,
                byBirthdayDesc,
                Arrays.asList("Ada Zorn", "Max Mill", "Zoe Adams"),
                Arrays.asList("Zoe Adams", "Max Mill", "Ada Zorn"),
                Arrays.asList("Ada Zorn", "Max Mill", "Zoe Adams"),
                Arrays.asList("Zoe Adams", "Max Mill", "Ada Zorn"),
                Arrays.asList("Ada Zorn", "Max Mill", "Zoe Adams"));
        for (int order = 0; order < expected.size(); order++) {
            shadowOf(activity).clickMenuItem(R.id.menu_birthdays_sorting);
            Host.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The sort dialog offers nine orders, one per entry of expected.
            assertEquals(9, dialog.getListView().getAdapter().getCount());
            shadowOf(dialog).clickOnItem(order);
            Host.idle();
            assertEquals("order " + order, expected.get(order), MainListRun.names(activity, EventListAdapter.class));
        }
        // A fresh open must come up in the last chosen order, entry 8.
        DynamicBirthdayActivity again = MainListRun.open();
        assertEquals(expected.get(8), MainListRun.names(again, EventListAdapter.class));
    }

    static Intent clickDrawerRow(DynamicBirthdayActivity activity, int row) {
        // A row view is built from the adapter and passed to performItemClick with the row as both
        // position and id; the intent the click started is returned.
        ListView drawer = (ListView) activity.findViewById(R.id.listview_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Host.idle();
        return Host.nextStarted(activity);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        DynamicBirthdayActivity activity = MainListRun.open();
        ListView drawer = (ListView) activity.findViewById(R.id.listview_drawer);
        // Five drawer rows, in order: add contact, messages, Facebook setup, About and the upgrade
        // page.
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals(AddAndroidContactActivity.class.getName(), clickDrawerRow(activity, 0).getComponent().getClassName());
        assertEquals(MainMessageActivity.class.getName(), clickDrawerRow(activity, 1).getComponent().getClassName());
        assertEquals(SetupFacebookActivity.class.getName(), clickDrawerRow(activity, 2).getComponent().getClassName());

        Intent more = clickDrawerRow(activity, 3);
        assertEquals(About.class.getName(), more.getComponent().getClassName());
        String about = Host.screenText(Host.start(more));
        assertTrue(about, about.contains("Version"));

        Intent upgrade = clickDrawerRow(activity, 4);
        assertEquals(ShowUpgradePage.class.getName(), upgrade.getComponent().getClassName());
        Activity page = Host.start(upgrade);
        // The buy button leaves the app with an ACTION_VIEW intent.
        page.findViewById(R.id.button_buy).performClick();
        Intent store = Host.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }

    @Test
    public void addContactRunsTheSystemEditorAndGoesOnToAddAnEventThenTheListReloads() {
        // A controller is used so the list can be paused while the add flow runs and resumed
        // afterwards, which is when it shows the new contact.
        ActivityController<DynamicBirthdayActivity> list = Robolectric.buildActivity(DynamicBirthdayActivity.class).setup();
        Host.settle();
        Intent addIntent = clickDrawerRow(list.get(), 0);
        list.pause();
        Activity add = Host.start(addIntent);
        Intent insert = Host.nextStarted(add);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());

        // The host's contact editor saves a contact without events.
        ContactsProviderStandIn.insertContact(Host.context().getContentResolver(), "Nina New", null, null, null);
        // RESULT_OK for the ACTION_INSERT intent with no data; because the saved contact has no
        // events, the flow goes on to EditEventActivity.
        shadowOf(add).receiveResult(insert, Activity.RESULT_OK, null);
        Host.idle();
        Intent addEvent = Host.nextStarted(add);
        assertEquals(EditEventActivity.class.getName(), addEvent.getComponent().getClassName());

        list.resume();
        Host.settle();
        // Nina New is the only contact listed, the database having been reset.
        assertEquals(Arrays.asList("Nina New"), MainListRun.names(list.get(), ContactsAdapter.class));
    }

    @Test
    public void addContactEndsWhenTheNewContactHasEventsOrNothingWasSaved() {
        Activity add = Host.launch(AddAndroidContactActivity.class);
        Intent insert = Host.nextStarted(add);
        // Olga Old is saved with a birthday, so an OK result finishes the flow without opening the
        // event editor.
        ContactsProviderStandIn.insertContact(Host.context().getContentResolver(), "Olga Old", "1960-01-02", null, null);
        shadowOf(add).receiveResult(insert, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        assertNull(Host.nextStarted(add));

        Activity cancelled = Host.launch(AddAndroidContactActivity.class);
        // A cancelled editor also finishes the flow.
        shadowOf(cancelled).receiveResult(Host.nextStarted(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void menuOpensSettingsAndHelp() {
        DynamicBirthdayActivity activity = MainListRun.open();
        shadowOf(activity).clickMenuItem(R.id.menu_preferences);
        assertEquals(Preferences_MainPage.class.getName(), Host.nextStarted(activity).getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_help);
        Intent help = Host.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help intent opens activity.helpURL.
        assertEquals(activity.helpURL, help.getDataString());
    }

    /**
     * Runs with Robolectric's native graphics mode, so the screen shot is taken from real
     * rendering.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShotIsSavedAndToasted() {
        DynamicBirthdayActivity activity = MainListRun.open();
        shadowOf(activity).clickMenuItem(R.id.menu_screen_shot);
        // Only the fixed prefix of the toast's text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Screen shot saved: "));
    }

    @Test
    public void helpWithoutABrowserShowsAToast() {
        DynamicBirthdayActivity activity = MainListRun.open();
        // checkActivities(true) makes starting an activity that nothing resolves throw
        // ActivityNotFoundException. With no browser registered, the help intent fails and
        // help_browser_not_available is shown as a toast instead.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        assertEquals(activity.getString(R.string.help_browser_not_available), ShadowToast.getTextOfLatestToast());
    }
}
