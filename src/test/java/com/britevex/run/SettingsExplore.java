package com.britevex.run;

import android.app.Activity;

import com.britevex.BirthdayBase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsExplore {
    @Test
    public void run() {
        Host.install();
        Host.addContact("Anna Schmidt", "1980-05-17");
        Host.addContact("Old Man", "1850-03-04");
        Host.addContact("Slash Date", "3/4/1980");
        SettingsHost h = new SettingsHost();
        System.out.println(Host.screenText(h.list.get()));
        for (int i = 0; i < 6; i++) {
            Activity s = h.section(R.id.dateAndCalendar);
            SettingsHost.choose(s, R.id.Calendars, i);
            System.out.println("=== calendar " + i + "\n" + h.backToList());
        }
        Activity s = h.section(R.id.dateAndCalendar);
        SettingsHost.choose(s, R.id.Calendars, 0);
        s.findViewById(R.id.dayMonth).performClick();
        System.out.println("=== dayMonth\n" + h.backToList());
        s = h.section(R.id.contacts);
        SettingsHost.choose(s, R.id.UseWeeks, 1);
        SettingsHost.choose(s, R.id.DisplayNameFormat, 1);
        System.out.println("=== weeks, name 1\n" + h.backToList());
    }
}
