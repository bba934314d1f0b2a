/*
 * Walks a first start of the app with three phone contacts and prints the text of each screen it
 * meets. The launcher activity starts a wizard whose two steps are each answered with the no
 * button, then a screen closed with its OK button, then the main list. Each child's result is
 * handed back to its starter before the starter's next started intent is read, so that any start
 * the result leads to is there to read.
 */
package com.britevex.run;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.britevex.BirthdayBase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a new user meets it (README: mvn -B test -Dtest=StartProgram) and
 * prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() {
        Host.install();
        Host.addContact("Anna Schmidt", "1980-05-17");
        Host.addContact("Ben Miller", "1975-12-24");
        Host.addContact("Chloe Martin", "2001-02-03");

        Intent launcher = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
        Activity start = Host.start(launcher);
        Intent wizardIntent = Host.nextStarted(start);
        Activity wizard = Host.start(wizardIntent);
        Intent step1Intent = Host.nextStarted(wizard);
        Activity step1 = Host.start(step1Intent);
        show(step1);
        ((Button) step1.findViewById(R.id.button_no)).performClick();
        Host.returnResult(wizard, step1Intent, step1);
        Intent step2Intent = Host.nextStarted(wizard);
        Activity step2 = Host.start(step2Intent);
        show(step2);
        ((Button) step2.findViewById(R.id.button_no)).performClick();
        Host.returnResult(wizard, step2Intent, step2);
        // The wizard's own result goes back to the launcher activity only after both steps have
        // returned to the wizard.
        Host.returnResult(start, wizardIntent, wizard);
        Intent newsIntent = Host.nextStarted(start);
        Activity news = Host.start(newsIntent);
        show(news);
        news.findViewById(R.id.button_ok).performClick();
        Host.returnResult(start, newsIntent, news);
        Activity list = Host.start(Host.nextStarted(start));
        Host.settle();
        show(list);
    }

    static void show(Activity a) {
        System.out.println("=== " + a.getClass().getName());
        System.out.println(Host.screenText(a));
    }
}
