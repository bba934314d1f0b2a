/*
 * Drives the message template screens as a user would and checks the list of templates.
 * MainMessageActivity starts the add, edit and delete screens; each test captures the started
 * intent with Host.nextStarted, runs the screen with Host.start, taps its menu items, then hands
 * its result back with Host.returnResult before reading main's list. Templates go through the
 * static UserMessageManager.manager, which is set to null around each test and mid-test so the
 * next screen loads the stored templates anew. The last test sends a mail through
 * MailOrSMSActivity, which goes through SelectMessageActivity to fill the chosen template's
 * placeholders.
 */
package com.britevex.birthday.messaging;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.activities.MailOrSMSActivity;
import com.britevex.run.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplatesTest {

    @Before
    public void setUp() {
        UserMessageManager.manager = null;
        Host.install();
    }

    @After
    public void tearDown() {
        UserMessageManager.manager = null;
    }

    /**
     * Turns each adapter row into text: getView with a null convertView builds a fresh view and
     * its visible texts are joined with '|', e.g. heading and body give "Birthday greeting|"
     * followed by the body.
     */
    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listMessageTemplates);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder b = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), b);
            // Trimming first drops the newline after the last text, so rows don't end in '|'.
            rows.add(b.toString().trim().replace('\n', '|'));
        }
        return rows;
    }

    static void collect(android.view.View v, StringBuilder b) {
        // A view that is not visible is skipped with all its children, so only what the user sees
        // counts.
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        // CheckBox extends TextView, so it is excluded explicitly to keep its label out of the row
        // text.
        if (v instanceof android.widget.TextView && !(v instanceof android.widget.CheckBox))
            b.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /**
     * Builds a fresh menu and lets the activity fill it; apply counts as shown only if
     * onCreateOptionsMenu adds the item at all, regardless of any visibility flag.
     */
    static boolean applyShown(StartSubTask activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_apply) != null;
    }

    /** Adds a template through the add screen, as a user would. */
    static void addTemplate(MainMessageActivity main, String name, String text) {
        shadowOf(main).clickMenuItem(R.id.menu_add);
        Intent addIntent = Host.nextStarted(main);
        EditMessageActivity add = (EditMessageActivity) Host.start(addIntent);
        ((EditText) add.findViewById(R.id.EditHeading)).setText(name);
        ((EditText) add.findViewById(R.id.EditMessage)).setText(text);
        shadowOf(add).clickMenuItem(R.id.menu_apply);
        // Hands the add screen's result to main, whose list shows the new template only after
        // this.
        Host.returnResult(main, addIntent, add);
    }

    @Test
    public void aFreshInstallListsTheDefaultTemplate() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        assertEquals(Arrays.asList("Birthday greeting|" + main.getString(R.string.sms_default_text)), rows(main));
    }

    @Test
    public void addATemplateWithThePlaceholderButtonsAndItSurvivesARestart() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_add);
        Intent addIntent = Host.nextStarted(main);
        EditMessageActivity add = (EditMessageActivity) Host.start(addIntent);
        ((EditText) add.findViewById(R.id.EditHeading)).setText("cheers");
        EditText text = (EditText) add.findViewById(R.id.EditMessage);
        text.setText("Hi");
        // Each placeholder button appends its token with a leading space, building the string
        // checked below from "Hi".
        add.findViewById(R.id.addGiven).performClick();
        add.findViewById(R.id.addFamily).performClick();
        add.findViewById(R.id.addAge).performClick();
        add.findViewById(R.id.addDate).performClick();
        assertEquals("Hi ${GivenName} ${FamilyName} ${Age} ${Date}", text.getText().toString());
        shadowOf(add).clickMenuItem(R.id.menu_apply);
        Host.returnResult(main, addIntent, add);
        // The name typed as "cheers" is listed as "Cheers".
        assertEquals(Arrays.asList("Birthday greeting|" + main.getString(R.string.sms_default_text),
                "Cheers|Hi ${GivenName} ${FamilyName} ${Age} ${Date}"), rows(main));

        UserMessageManager.manager = null;   // the process ends; the next start reads the stored templates
        // The list on the running screen must match the one a new launch reads back after the
        // manager is dropped.
        assertEquals(rows(main), rows(Host.launch(MainMessageActivity.class)));
    }

    @Test
    public void applyIsHiddenWhileTheNameIsEmptyOrTaken() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        addTemplate(main, "Cheers", "x");
        shadowOf(main).clickMenuItem(R.id.menu_add);
        EditMessageActivity add = (EditMessageActivity) Host.start(Host.nextStarted(main));
        EditText name = (EditText) add.findViewById(R.id.EditHeading);
        // Cases in turn: the empty name hides apply, "Cheers" is already taken, "Cheers2" is free,
        // and emptying it hides apply again.
        assertFalse(applyShown(add));
        name.setText("Cheers");
        assertFalse(applyShown(add));
        name.setText("Cheers2");
        assertTrue(applyShown(add));
        name.setText("");
        assertFalse(applyShown(add));

        // Editing keeps its own name usable, but not another template's.
        ListView list = (ListView) main.findViewById(R.id.listMessageTemplates);
        // Row 1 is "Cheers", the template added above, after the default at row 0.
        list.performItemClick(null, 1, 1);
        EditMessageActivity edit = (EditMessageActivity) Host.start(Host.nextStarted(main));
        assertTrue(applyShown(edit));
        ((EditText) edit.findViewById(R.id.EditHeading)).setText("Birthday greeting");
        assertFalse(applyShown(edit));
    }

    @Test
    public void editATemplate() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listMessageTemplates);
        list.performItemClick(null, 0, 0);
        Intent editIntent = Host.nextStarted(main);
        // Built through a controller rather than Host.start so the test can pause and resume the
        // screen.
        org.robolectric.android.controller.ActivityController<EditMessageActivity> editing =
                org.robolectric.Robolectric.buildActivity(EditMessageActivity.class, editIntent).setup();
        EditMessageActivity edit = editing.get();
        assertEquals("Birthday greeting", ((EditText) edit.findViewById(R.id.EditHeading)).getText().toString());
        ((EditText) edit.findViewById(R.id.EditMessage)).setText("All the best, ${GivenName}");
        // Leaving the app and coming back keeps what was typed.
        editing.pause().resume();
        shadowOf(edit).clickMenuItem(R.id.menu_apply);
        Host.returnResult(main, editIntent, edit);
        assertEquals(Arrays.asList("Birthday greeting|All the best, ${GivenName}"), rows(main));
    }

    @Test
    public void deleteSeveralTemplates() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        addTemplate(main, "One", "1");
        addTemplate(main, "Two", "2");
        shadowOf(main).clickMenuItem(R.id.menu_remove);
        Intent deleteIntent = Host.nextStarted(main);
        Activity delete = Host.start(deleteIntent);
        ListView list = (ListView) delete.findViewById(R.id.listMessageTemplates);
        // Children 1 and 2 are "One" and "Two"; the default template at 0 is left unticked and is
        // the one row remaining.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        shadowOf(delete).clickMenuItem(R.id.menu_apply);
        Host.returnResult(main, deleteIntent, delete);
        assertEquals(1, rows(main).size());
        assertTrue(rows(main).get(0).startsWith("Birthday greeting|"));
    }

    @Test
    public void sendingAMailChoosesATemplateWithThePlaceholdersFilled() {
        MainMessageActivity main = Host.launch(MainMessageActivity.class);
        addTemplate(main, "Short", "Hi ${GivenName} ${FamilyName}, ${Age} on ${Date}!");

        Intent mail = new Intent(Host.context(), MailOrSMSActivity.class);
        mail.putExtra(Intent.EXTRA_EMAIL, "ann@example.org");
        // The extras supply the placeholder values; ${Date} is filled from the "Birthday" extra.
        mail.putExtra("GivenName", "Ann");
        mail.putExtra("FamilyName", "Lee");
        mail.putExtra("Age", "30");
        mail.putExtra("Birthday", "1 May");
        Activity sender = Host.launch(MailOrSMSActivity.class, mail);
        Intent selectIntent = Host.nextStarted(sender);
        assertEquals(SelectMessageActivity.class.getName(), selectIntent.getComponent().getClassName());
        Activity select = Host.start(selectIntent);
        // Row 0 is the default template; row 1 shows "Short" with its placeholders filled from the
        // mail intent.
        assertEquals("Short|Hi Ann Lee, 30 on 1 May!", rows(select).get(1));
        ((ListView) select.findViewById(R.id.listMessageTemplates)).performItemClick(null, 1, 1);
        Host.returnResult(sender, selectIntent, select);

        // After a template is chosen, the sender starts ACTION_SEND with the template name as
        // subject and the filled text as body.
        Intent send = Host.nextStarted(sender);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Short", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi Ann Lee, 30 on 1 May!", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
