/*
 * Places each widget size through Robolectric's AppWidgetManager shadow, runs its configuration
 * screen, and reads the view drawn for the widget id. place binds an id with provider info and
 * runs the services the update started; configure opens the screen with that id; apply taps apply,
 * checks that the OK result carries the id and that one started service ran, then returns the
 * redrawn view. Filter settings live in Preferences under the widget id, which is what the delete
 * check reads.
 */
package com.britevex.birthdayviewer.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.Preferences;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;
import com.britevex.birthdayviewer.widget.activities.WidgetPreferencesActivity_2x2;
import com.britevex.birthdayviewer.widget.activities.WidgetPreferencesActivity_4x1;
import com.britevex.birthdayviewer.widget.activities.WidgetPreferencesMultiActivity_4x1;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void setUp() {
        Host.install();
        // bornDaysAhead(3, 30) gives Anna the event the widgets assert as "In 3 days (turns 30)";
        // Ben's comes after hers, so he follows her in multi-row widgets.
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(3, 30));
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(20, 40));
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(Host.context()));
    }

    /** The home screen places a widget: it binds an id to the provider and sends APPWIDGET_UPDATE. */
    static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget binds a new id to the provider; registering the provider info lets later
        // lookups by id find the provider and its layout.
        int id = widgets().createWidget(provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(Host.context(), provider);
        info.initialLayout = layout;
        widgets().putWidgetInfo(id, info);
        // Runs the services the widget update started, so their work is done before the test goes
        // on.
        RemindersHost.runStartedServices();
        return id;
    }

    /** The configuration screen the home screen opens for the widget. */
    static Activity configure(Class<? extends Activity> screen, int id) {
        return Host.start(configuring(screen, id));
    }

    /**
     * The configure intent carries the widget id in EXTRA_APPWIDGET_ID and names the screen class
     * explicitly.
     */
    static Intent configuring(Class<? extends Activity> screen, int id) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(Host.context(), screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    /** Apply: the screen answers OK with the id and the widget is redrawn. */
    static View apply(Activity screen, int id) {
        shadowOf(screen).clickMenuItem(R.id.menu_apply);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Exactly one started service must run after apply; the widget's view is read from the
        // shadow only after it.
        assertEquals(1, RemindersHost.runStartedServices());
        return widgets().getViewFor(id);
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Opens the date filter dialog and clicks the item at the given list position; idling after
     * each step lets the dialog appear and the choice take effect.
     */
    static void chooseDays(Activity screen, int days) {
        screen.findViewById(R.id.section_dateFilter).performClick();
        Host.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(days);
        Host.idle();
    }

    @Test
    public void addedWidgetIsConfiguredThenShowsTheNextEventAndOpensTheApp() {
        int id = place(BirthdayWidget_4x1.class, R.layout.birthday_widget_4x1);
        Activity screen = configure(WidgetPreferencesActivity_4x1.class, id);
        View widget = apply(screen, id);

        assertEquals("Anna Schmidt", text(widget, R.id.Name));
        assertEquals("In 3 days (turns 30)", text(widget, R.id.Age));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.Photo).getVisibility());
        // The widget click starts the app's entry point, read from the application shadow because
        // no activity started it.
        widget.findViewById(R.id.Name).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicBirthdayEntryPoint.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void backCancelsTheNewWidget() {
        int id = place(BirthdayWidget_4x1.class, R.layout.birthday_widget_4x1);
        Activity screen = configure(WidgetPreferencesActivity_4x1.class, id);
        // Back finishes the configuration screen with RESULT_CANCELED, the answer that tells the
        // home screen not to keep the new widget.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void typeFilterLeavesOnlyTheEmptyState() {
        int id = place(BirthdayWidget_4x1.class, R.layout.birthday_widget_4x1);
        ActivityController<WidgetPreferencesActivity_4x1> controller = Robolectric.buildActivity(WidgetPreferencesActivity_4x1.class, configuring(WidgetPreferencesActivity_4x1.class, id)).setup();
        controller.get().findViewById(R.id.section_contentFilter).performClick();
        Host.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // birthdays off
        // A rotation keeps the open dialog with its choice.
        Activity screen = controller.recreate().get();
        Host.idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the positive button on the recreated screen stores the filter for this
        // widget id and updates the subtitle.
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(14, Preferences.getWidgetFilter(id));
        assertEquals("Show only: Anniversary, Other, Custom", ((TextView) screen.findViewById(R.id.subtitle_content_filter)).getText().toString());

        View widget = apply(screen, id);
        // With birthdays off neither contact matches, so the widget shows the empty state
        // "Birthdays" and "No birthdays found".
        assertEquals("Birthdays", text(widget, R.id.Name));
        assertEquals("No birthdays found", text(widget, R.id.Age));
    }

    @Test
    public void daysFilterWithAndWithoutEventsInRangeAndHideWhenEmpty() {
        int id = place(BirthdayWidget_4x1.class, R.layout.birthday_widget_4x1);
        ActivityController<WidgetPreferencesActivity_4x1> controller = Robolectric.buildActivity(WidgetPreferencesActivity_4x1.class, configuring(WidgetPreferencesActivity_4x1.class, id)).setup();
        controller.get().findViewById(R.id.section_dateFilter).performClick();
        Host.idle();
        // A rotation keeps the open dialog, and its choice still reaches the row.
        Activity screen = controller.recreate().get();
        Host.idle();
        // Item 7 is clicked in the dialog kept over the recreated screen; the subtitle and Anna's
        // row show the choice applied.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        Host.idle();
        assertEquals("Show events of the next 7 days", ((TextView) screen.findViewById(R.id.subtitle_date_filter)).getText().toString());
        assertEquals("Anna Schmidt", text(apply(screen, id), R.id.Name));

        // Reconfiguring the same id opens a fresh screen; with item 2 chosen Anna is out of range
        // and the widget shows "No upcoming events".
        screen = configure(WidgetPreferencesActivity_4x1.class, id);
        chooseDays(screen, 2);
        assertEquals("No upcoming events", text(apply(screen, id), R.id.Name));

        screen = configure(WidgetPreferencesActivity_4x1.class, id);
        // Turning on the default text section lets the typed text replace that message.
        screen.findViewById(R.id.section_defaultText).performClick();
        ((EditText) screen.findViewById(R.id.editDefaultText)).setText("Nothing soon");
        assertEquals("Nothing soon", text(apply(screen, id), R.id.Name));

        screen = configure(WidgetPreferencesActivity_4x1.class, id);
        // With the no-events section on, an empty widget shows blank fields instead of any
        // message.
        screen.findViewById(R.id.section_noEvents).performClick();
        View widget = apply(screen, id);
        assertEquals("", text(widget, R.id.Name));
        assertEquals("", text(widget, R.id.Age));
    }

    @Test
    public void largerWidgetsShowRowsAndDeletingDropsTheSettings() {
        int square = place(BirthdayWidget_2x2.class, R.layout.birthday_widget_2x2);
        View widget = apply(configure(WidgetPreferencesActivity_2x2.class, square), square);
        assertEquals("Anna Schmidt", text(widget, R.id.Name0));
        assertEquals("Ben Miller", text(widget, R.id.Name1));
        // Only two contacts exist, so the third row stays blank.
        assertEquals("", text(widget, R.id.Name2));

        int multi = place(BirthdayWidget_4x1_Multi.class, R.layout.birthday_widget_4x1_multi);
        Activity screen = configure(WidgetPreferencesMultiActivity_4x1.class, multi);
        // The multi-row configuration screen hides the show-date section.
        assertEquals(View.GONE, screen.findViewById(R.id.section_showDate).getVisibility());
        widget = apply(screen, multi);
        assertEquals("Anna Schmidt", text(widget, R.id.Name0));
        assertEquals("Ben Miller", text(widget, R.id.Name1));

        // Storing a filter value of 1 first means the later 0 shows the delete removed the stored
        // setting.
        Preferences.setWidgetFilter(Host.context(), 1, multi);
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(Host.context(), BirthdayWidget_4x1_Multi.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, multi);
        // Sends ACTION_APPWIDGET_DELETED for this id to the multi provider, as the home screen
        // does when the widget is removed.
        RemindersHost.broadcast(deleted);
        assertEquals(0, Preferences.getWidgetFilter(multi));
    }
}
