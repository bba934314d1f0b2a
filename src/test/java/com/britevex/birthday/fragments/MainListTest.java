package com.britevex.birthday.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;

import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.contacts2.adapter.ContactsAdapter;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;
import com.britevex.run.Host;
import com.britevex.run.MainListRun;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @After
    public void tearDown() {
        DateFormatPreference.clear(Host.context());
    }

    static String iso(LocalDate d) {
        return d.toString("yyyy-MM-dd");
    }

    @Test
    public void eventsTabListsMissedFirstThenByDaysWithDateWeekdayAgeAndMarks() {
        LocalDate today = new LocalDate();
        LocalDate missed = today.minusDays(2).withYear(1980);
        LocalDate soon = today.plusDays(10).withYear(2000);
        Host.addContact("Anna Today", iso(today.withYear(1984)));
        Host.addContact("Ben Missed", iso(missed));
        Host.addContact("Chloe Soon", iso(soon));
        Host.addContact("Dora Nodate", null);
        ShowMissedBirthdaysPreference.save(Host.context(), 3);
        DateFormatPreference.save(Host.context(), 2);

        DynamicBirthdayActivity activity = MainListRun.open();
        String screen = Host.screenText(activity);
        assertTrue(screen, screen.contains("Events") && screen.contains("Contacts"));

        AdapterView<?> events = MainListRun.list(activity, EventListAdapter.class);
        List<String> rows = MainListRun.rows(activity, EventListAdapter.class);
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Ben Missed|" + missed.toString("yyyy.MM.dd")));
        assertTrue(rows.get(1), rows.get(1).startsWith("Anna Today|"));
        int age = today.plusDays(10).getYear() - 2000;
        assertTrue(rows.get(2), rows.get(2).startsWith("Chloe Soon|" + soon.toString("yyyy.MM.dd")));
        assertTrue(rows.get(2), rows.get(2).contains("In 10 days (turns " + age + ")"));
        assertTrue(rows.get(2), rows.get(2).contains(today.plusDays(10).dayOfWeek().getAsText(java.util.Locale.ENGLISH)));

        assertEquals(Color.GRAY, background(events, 0));
        assertEquals(Color.rgb(0, 153, 204), background(events, 1));
        assertEquals(Color.TRANSPARENT, background(events, 2));

        List<String> contacts = MainListRun.rows(activity, ContactsAdapter.class);
        assertEquals(contacts.toString(), 4, contacts.size());
        assertTrue(contacts.toString(), contacts.toString().contains("Dora Nodate"));
    }

    static int background(AdapterView<?> list, int position) {
        return ((ColorDrawable) MainListRun.rowView(list, position).getBackground()).getColor();
    }

    @Test
    public void withoutContactsBothTabsAreEmpty() {
        DynamicBirthdayActivity activity = MainListRun.open();
        assertEquals(Arrays.asList(), MainListRun.rows(activity, EventListAdapter.class));
        assertEquals(Arrays.asList(), MainListRun.rows(activity, ContactsAdapter.class));
        assertTrue(MainListRun.list(activity, EventListAdapter.class) != null);
    }
}
