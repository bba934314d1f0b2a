/*
 * Drives the main birthday screen through MainListRun and checks the events and contacts tabs: row
 * order and text, row background colours, row photos, the extra pages shown when the Facebook
 * preference is on, and the empty case. Contacts are added through Host with birthdays computed
 * relative to today, so the expectations hold on any run date. Preferences saved in a test stay
 * saved unless cleared; tearDown clears only the date format.
 */
package com.britevex.birthday.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import java.io.ByteArrayOutputStream;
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

    /**
     * Formats a date as yyyy-MM-dd, the same form other tests pass to Host.addContact as literal
     * strings.
     */
    static String iso(LocalDate d) {
        return d.toString("yyyy-MM-dd");
    }

    @Test
    public void eventsTabListsMissedFirstThenByDaysWithDateWeekdayAgeAndMarks() {
        LocalDate today = new LocalDate();
        // Two days back and moved to 1980: this year's birthday has just passed, so Ben's row is a
        // missed one; Chloe's lies ten days ahead, moved to 2000.
        LocalDate missed = today.minusDays(2).withYear(1980);
        LocalDate soon = today.plusDays(10).withYear(2000);
        Host.addContact("Anna Today", iso(today.withYear(1984)));
        Host.addContact("Ben Missed", iso(missed));
        Host.addContact("Chloe Soon", iso(soon));
        // Dora has no date, so she appears on the contacts tab only: three event rows against four
        // contacts.
        Host.addContact("Dora Nodate", null);
        // The assertions below rely on these saved values: Ben's past birthday is listed, and
        // dates print as yyyy.MM.dd.
        ShowMissedBirthdaysPreference.save(Host.context(), 3);
        DateFormatPreference.save(Host.context(), 2);

        DynamicBirthdayActivity activity = MainListRun.open();
        String screen = Host.screenText(activity);
        assertTrue(screen, screen.contains("Events") && screen.contains("Contacts"));

        AdapterView<?> events = MainListRun.list(activity, EventListAdapter.class);
        List<String> rows = MainListRun.rows(activity, EventListAdapter.class);
        assertEquals(rows.toString(), 3, rows.size());
        // Missed birthdays come first, then today's, then later ones by days to go.
        assertTrue(rows.get(0), rows.get(0).startsWith("Ben Missed|" + missed.toString("yyyy.MM.dd")));
        assertTrue(rows.get(1), rows.get(1).startsWith("Anna Today|"));
        // The year comes from the date ten days ahead, not from today, so the expected age stays
        // right when those ten days cross into a new year.
        int age = today.plusDays(10).getYear() - 2000;
        assertTrue(rows.get(2), rows.get(2).startsWith("Chloe Soon|" + soon.toString("yyyy.MM.dd")));
        assertTrue(rows.get(2), rows.get(2).contains("In 10 days (turns " + age + ")"));
        assertTrue(rows.get(2), rows.get(2).contains(today.plusDays(10).dayOfWeek().getAsText(java.util.Locale.ENGLISH)));

        // Colour per case: the missed row is grey, today's row is the blue rgb(0, 153, 204), and a
        // later row has a transparent background.
        assertEquals(Color.GRAY, background(events, 0));
        assertEquals(Color.rgb(0, 153, 204), background(events, 1));
        assertEquals(Color.TRANSPARENT, background(events, 2));

        List<String> contacts = MainListRun.rows(activity, ContactsAdapter.class);
        assertEquals(contacts.toString(), 4, contacts.size());
        assertTrue(contacts.toString(), contacts.toString().contains("Dora Nodate"));
    }

    /**
     * Reads a row's background colour; a row whose background is not a ColorDrawable makes the
     * cast throw ClassCastException.
     */
    static int background(AdapterView<?> list, int position) {
        return ((ColorDrawable) MainListRun.rowView(list, position).getBackground()).getColor();
    }

    @Test
    public void facebookAddsTheFriendsAndEverybodyTabs() {
        // With the Facebook preference on, the pager holds four pages instead of the two tabs
        // checked in the events test.
        FacebookEnabledPreference.save(Host.context(), true);
        DynamicBirthdayActivity activity = MainListRun.open();
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(Arrays.asList("Events", "Contacts", "Friends", "Everybody"), Arrays.asList(
                pages.getPageTitle(0).toString(), pages.getPageTitle(1).toString(), pages.getPageTitle(2).toString(), pages.getPageTitle(3).toString()));
    }

    @Test
    public void rowsShowTheContactsPhotoOrAPlaceholder() {
        long withPhoto = Host.addContact("Pia Photo", "1980-01-01");
        Host.addContact("Nils Nophoto", "1980-01-01");
        // An 8x8 bitmap saved as PNG bytes becomes a Photo data row on Pia's raw contact, so she
        // has a photo while Nils has none.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactOf(withPhoto));
        photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        Host.context().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);

        DynamicBirthdayActivity activity = MainListRun.open();
        AdapterView<?> events = MainListRun.list(activity, EventListAdapter.class);
        // Same day: by name, Nils before Pia.
        ImageView second = (ImageView) MainListRun.rowView(events, 0).findViewById(R.id.photo);
        // Following that sort order, first holds Pia's row and second holds Nils's.
        ImageView first = (ImageView) MainListRun.rowView(events, 1).findViewById(R.id.photo);
        // Pending work is settled before the drawables are read, as the assertions expect Pia's
        // photo already in place.
        Host.settle();
        Bitmap placeholder = ContactPhoto.getDefaultPhoto(Host.context());
        assertEquals("Pia Photo", MainListRun.names(activity, EventListAdapter.class).get(1));
        // Identity comparison: Pia's bitmap must be a different object from the placeholder, while
        // Nils's must equal it.
        assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap() != placeholder);
        assertEquals(placeholder, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    /**
     * Same lookup as in MainListDataTest: the first raw contact of the contact, which must exist.
     */
    static long rawContactOf(long contactId) {
        Cursor c = Host.context().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] { ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { Long.toString(contactId) }, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void withoutContactsBothTabsAreEmpty() {
        DynamicBirthdayActivity activity = MainListRun.open();
        assertEquals(Arrays.asList(), MainListRun.rows(activity, EventListAdapter.class));
        assertEquals(Arrays.asList(), MainListRun.rows(activity, ContactsAdapter.class));
        // Even with no rows the events list view is found, so an empty tab still has its list.
        assertTrue(MainListRun.list(activity, EventListAdapter.class) != null);
    }
}
