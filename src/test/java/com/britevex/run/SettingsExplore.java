package com.britevex.run;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsExplore {
    @Test
    public void run() {
        Host.install();
        Host.addContact("Anna Schmidt", "1980-05-17");
        Activity list = Host.launch(DynamicBirthdayActivity.class);
        Host.settle();
        StartProgram.show(list);
        shadowOf(list).clickMenuItem(R.id.menu_preferences);
        Activity main = Host.start(Host.nextStarted(list));
        StartProgram.show(main);
        int[] ids = {R.id.notifications, R.id.contacts, R.id.dateAndCalendar, R.id.section_links, R.id.global, R.id.debugging};
        for (int id : ids) {
            try {
                main.findViewById(id).performClick();
                Intent i = Host.nextStarted(main);
                Activity a = Host.start(i);
                Host.settle();
                StartProgram.show(a);
                if (id == R.id.debugging) {
                    int[] d = {R.id.debugEvents, R.id.exportEventsToExcel, R.id.showEventLog, R.id.showTimingData, R.id.sendNotifications, R.id.showLocalContactData};
                    for (int x : d) {
                        try {
                            View v = a.findViewById(x);
                            System.out.println("debug button " + x + " " + v);
                            v.performClick();
                            Activity b = Host.start(Host.nextStarted(a));
                            Host.settle();
                            StartProgram.show(b);
                        } catch (Throwable t) { t.printStackTrace(System.out); }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
