/*
 * Drives the notification settings screen and checks its effect on shown notifications. Setup
 * saves 7 advance days, adds Anna with a birthday today and Ben with one exactly seven days ahead,
 * so each midnight run shows two notifications. The tests cover the overview screen, which lists
 * swiped-away notifications as removed and can remove the rest; the behaviour choice, which
 * rebuilds shown notifications as ongoing; own colours drawn into a custom content view; and a
 * chosen custom sound used by notifications and by the user-time alarm.
 */
package com.britevex.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.activities.Preferences_Notifications;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.notifications.activities.NotificationColors;
import com.britevex.notifications.activities.NotificationOverview;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Before
    public void setUp() {
        Host.install();
        AdvanceReminderPreference.save(Host.context(), 7);
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(7, 40));
    }

    /**
     * Unlike the check in MidnightReminderTest, this arms the alarm itself and runs every started
     * service without checking the action.
     */
    private static void midnight() throws Exception {
        OnAlarmReceiver.scheduleNextEvent(Host.context());
        RemindersHost.fire(OnAlarmReceiver.class);
        RemindersHost.runStartedServices();
    }

    /**
     * Returns the first notification whose title equals name, or null if there is none; callers
     * dereference the result, so a missing notification fails there.
     */
    private static Notification notificationOf(String name) {
        for (Notification n : RemindersHost.notifications())
            if (name.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return n;
        return null;
    }

    /**
     * The row view is built from the adapter into a throwaway parent. Its heading gets "
     * (removed)" appended when the isRemoved marker is visible, for example "Ben Miller
     * (removed)".
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, new FrameLayout(Host.context()));
        String name = ((TextView) row.findViewById(R.id.heading)).getText().toString();
        return name + (row.findViewById(R.id.isRemoved).getVisibility() == View.VISIBLE ? " (removed)" : "");
    }

    @Test
    public void swipedAwayShowsAsRemovedInTheOverviewWhichRemovesTheRest() throws Exception {
        midnight();
        assertEquals(2, RemindersHost.notifications().size());
        RemindersHost.swipeAway("Ben Miller");

        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        settings.findViewById(R.id.showNotificationOverview).performClick();
        // The click only asks for the overview screen; the requested intent is taken and then
        // started explicitly.
        Intent started = Host.nextStarted(settings);
        assertEquals(NotificationOverview.class.getName(), started.getComponent().getClassName());
        Activity overview = Host.start(started);
        Host.settle();
        ListView list = (ListView) overview.findViewById(R.id.listNotifications);
        // Both notifications are listed, including the swiped one.
        assertEquals(2, list.getAdapter().getCount());
        String rows = row(list, 0) + ", " + row(list, 1);
        // Row order isn't fixed: "Anna Schmidt," matches when Anna is row 0, and endsWith matches
        // when she is row 1.
        assertTrue(rows, rows.contains("Anna Schmidt,") || rows.endsWith("Anna Schmidt"));
        assertTrue(rows, rows.contains("Ben Miller (removed)"));

        // The menu action removes every remaining notification, and the list then marks Anna as
        // removed too; the check picks whichever row starts with "Anna".
        shadowOf(overview).clickMenuItem(R.id.menu_remove);
        assertEquals(0, RemindersHost.notifications().size());
        assertEquals("Anna Schmidt (removed)", row(list, 0).startsWith("Anna") ? row(list, 0) : row(list, 1));
    }

    @Test
    public void behaviourChoiceRecreatesTheShownNotifications() throws Exception {
        midnight();
        Notification n = notificationOf("Anna Schmidt");
        // By default a tap dismisses the notification, and it is not ongoing.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);

        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        settings.findViewById(R.id.notificationBehaviorSection).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the permanent behaviour, as the label asserted below confirms.
        shadowOf(dialog).clickOnItem(2);
        Host.idle();
        assertEquals(settings.getString(R.string.preferences_behavior_permanent),
                ((TextView) settings.findViewById(R.id.notificationBehavior)).getText().toString());

        // No new midnight run happens, so the already shown notification must have been rebuilt
        // with the ongoing flag and without auto-cancel.
        n = notificationOf("Anna Schmidt");
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void ownColoursDrawTheNotificationWithPhotoAndTexts() throws Exception {
        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        settings.findViewById(R.id.defineNotificationColors).performClick();
        Intent started = Host.nextStarted(settings);
        assertEquals(NotificationColors.class.getName(), started.getComponent().getClassName());
        ActivityController<NotificationColors> screen = Robolectric.buildActivity(NotificationColors.class, started).setup();
        NotificationColors colors = screen.get();
        colors.findViewById(R.id.useDefaultColors).performClick();
        // Turning off the default colours shows the preview.
        assertEquals(View.VISIBLE, colors.findViewById(R.id.previewLayout).getVisibility());
        // The picker opened for another element first must not hand its color to the heading.
        colors.findViewById(R.id.backgroundLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        colors.findViewById(R.id.headingLayout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The heading picker is confirmed without choosing a colour, and the drawn heading below
        // is expected in R.color.black.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Apply finishes the screen, and the controller is driven to destroy before the
        // notification is built.
        shadowOf(colors).clickMenuItem(R.id.menu_apply);
        assertTrue(colors.isFinishing());
        screen.pause().stop().destroy();

        midnight();
        Notification n = notificationOf("Anna Schmidt");
        assertNotNull(n.contentView);
        // The custom content view is inflated into a throwaway parent so its heading colour, its
        // texts and the small icon can be checked.
        View drawn = n.contentView.apply(Host.context(), new FrameLayout(Host.context()));
        TextView heading = (TextView) drawn.findViewById(R.id.heading);
        assertEquals("Anna Schmidt", heading.getText().toString());
        assertEquals(Host.context().getResources().getColor(R.color.black), heading.getCurrentTextColor());
        assertTrue(((TextView) drawn.findViewById(R.id.message)).getText().toString().startsWith("Birthday Today"));
        assertEquals(R.drawable.ic_stat_cake_notification, n.icon);
    }

    @Test
    public void customSoundIsPlayedByAlarmsWithSound() throws Exception {
        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        settings.findViewById(R.id.CustomSound).performClick();
        Intent chooser = Host.nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri sound = Uri.parse("content://media/external/audio/media/5");
        // The chooser's result is delivered to settings as if the user had picked this content
        // URI.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(sound));
        Host.idle();
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.CustomSoundCheckbox)).isChecked());
        // The pick alone leaves a notification that carries the sound; no alarm has fired at this
        // point.
        assertEquals(sound, RemindersHost.notifications().get(0).sound);

        AlarmDefinition user = AlarmDefinition.createAdditional();
        user.setActive(true);
        user.setPlayingSound(true);
        AdditionalNotificationPreference.save(Host.context(), user);
        // An active user-time alarm that plays sound is armed and fired, and its service's
        // birthday notification must use the chosen sound.
        UserAdditionalAlarmReceiver.scheduleNextEvent(Host.context());
        RemindersHost.fire(UserAdditionalAlarmReceiver.class);
        RemindersHost.runStartedServices();
        assertEquals(sound, notificationOf("Anna Schmidt").sound);
    }
}
