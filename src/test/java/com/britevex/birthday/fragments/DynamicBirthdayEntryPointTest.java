/*
 * Tests the start-up sequence run by DynamicBirthdayEntryPoint: on a first start it opens
 * WelcomeWizard, then ShowWhatIsNew, then the birthday list. Each next screen is started only
 * after the previous one's result comes back through Host.returnResult. The wizard chains its own
 * steps the same way, so each step's result must be returned to the wizard before Host.nextStarted
 * reveals the following step. A second start goes straight to the list, an installed free edition
 * adds a warning step ahead of the others, and a cancelled wizard ends the entry point.
 */
package com.britevex.birthday.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.britevex.BirthdayBase.R;
import com.britevex.run.Host;
import com.britevex.welcome.activities.WarnAboutFreeVersion;
import com.britevex.welcome.activities.WelcomeWizard;
import com.britevex.welcome.activities.Welcome_Before_The_Event;
import com.britevex.welcome.activities.Welcome_ImportFacebook;
import com.britevex.welcome.what_is_new.ShowWhatIsNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicBirthdayEntryPointTest {

    @Before
    public void setUp() {
        Host.install();
        // Three contacts with birthdays in different months; the list check looks for Ben's full
        // date and Chloe's name.
        Host.addContact("Anna Schmidt", "1980-05-17");
        Host.addContact("Ben Miller", "1975-12-24");
        Host.addContact("Chloe Martin", "2001-02-03");
    }

    @Test
    public void firstStartRunsWizardAndWhatIsNewThenListsTheBirthdays() {
        Activity start = Host.launch(DynamicBirthdayEntryPoint.class);
        // The first start hands over to WelcomeWizard before anything else.
        Intent wizardIntent = Host.nextStarted(start);
        assertEquals(WelcomeWizard.class.getName(), wizardIntent.getComponent().getClassName());
        Activity wizard = Host.start(wizardIntent);

        // The wizard's first step is the Facebook import question; answering no and returning the
        // result to the wizard moves it on.
        Intent step1Intent = Host.nextStarted(wizard);
        assertEquals(Welcome_ImportFacebook.class.getName(), step1Intent.getComponent().getClassName());
        Activity step1 = Host.start(step1Intent);
        step1.findViewById(R.id.button_no).performClick();
        Host.returnResult(wizard, step1Intent, step1);

        Intent step2Intent = Host.nextStarted(wizard);
        assertEquals(Welcome_Before_The_Event.class.getName(), step2Intent.getComponent().getClassName());
        Activity step2 = Host.start(step2Intent);
        step2.findViewById(R.id.button_no).performClick();
        Host.returnResult(wizard, step2Intent, step2);
        // After the second step the wizard finishes. Its result then goes to the entry point,
        // which only now starts What's New.
        assertTrue(wizard.isFinishing());
        Host.returnResult(start, wizardIntent, wizard);

        Intent newsIntent = Host.nextStarted(start);
        assertEquals(ShowWhatIsNew.class.getName(), newsIntent.getComponent().getClassName());
        Activity news = Host.start(newsIntent);
        ViewPager pages = (ViewPager) news.findViewById(R.id.pager);
        // What's New has six pages: the first carries the look-and-feel note, and index 5, the
        // last, carries the widget note.
        assertEquals(6, pages.getAdapter().getCount());
        assertTrue(Host.screenText(news), Host.screenText(news).contains("A fresh, cleaner look throughout the app."));
        pages.setCurrentItem(5);
        Host.idle();
        assertTrue(Host.screenText(news), Host.screenText(news).contains("Choose which events your widget shows"));
        news.findViewById(R.id.button_ok).performClick();
        Host.returnResult(start, newsIntent, news);

        Intent listIntent = Host.nextStarted(start);
        assertEquals(DynamicBirthdayActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Host.start(listIntent);
        // The list is settled before its text is read, so the rows are in place.
        Host.settle();
        String shown = Host.screenText(list);
        assertTrue(shown, shown.contains("Ben Miller") && shown.contains("24 December 1975"));
        assertTrue(shown, shown.contains("Chloe Martin"));

        // A later start skips the wizard and What's New.
        Activity again = Host.launch(DynamicBirthdayEntryPoint.class);
        assertEquals(DynamicBirthdayActivity.class.getName(), Host.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void withTheFreeAppInstalledTheWizardFirstWarnsAndOffersItsSettings() {
        // Registers an activity for the free package with a MAIN/LAUNCHER/DEFAULT filter, so the
        // package manager sees the free app as installed and launchable.
        ComponentName free = new ComponentName("com.britevex.birthdayfree", "com.britevex.birthdayfree.BirthdayViewerFree");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(free);
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(free, launcher);
        Activity start = Host.launch(DynamicBirthdayEntryPoint.class);
        Activity wizard = Host.start(Host.nextStarted(start));
        Intent warnIntent = Host.nextStarted(wizard);
        // With the free app present, the wizard's first step is the warning instead of the
        // Facebook import.
        assertEquals(WarnAboutFreeVersion.class.getName(), warnIntent.getComponent().getClassName());
        Activity warn = Host.start(warnIntent);
        assertTrue(Host.screenText(warn), Host.screenText(warn).contains("free version"));

        // Buttons are reached by position in the page's root layout: child 1 opens the system's
        // app details settings for the free package, and child 2 closes the warning.
        ViewGroup page = (ViewGroup) ((ViewGroup) warn.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        Intent settings = Host.nextStarted(warn);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.britevex.birthdayfree", settings.getDataString());
        page.getChildAt(2).performClick();
        assertTrue(warn.isFinishing());
        Host.returnResult(wizard, warnIntent, warn);
        // Once the warning returns, the wizard carries on with its usual first step.
        assertEquals(Welcome_ImportFacebook.class.getName(), Host.nextStarted(wizard).getComponent().getClassName());
    }

    @Test
    public void backFromTheWizardEndsTheProgram() {
        Activity start = Host.launch(DynamicBirthdayEntryPoint.class);
        Intent wizardIntent = Host.nextStarted(start);
        // The wizard is never started: a RESULT_CANCELED for its intent goes straight back, as
        // Back would send, and the entry point finishes without starting the list.
        shadowOf(start).receiveResult(wizardIntent, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        assertNull(Host.nextStarted(start));
    }
}
