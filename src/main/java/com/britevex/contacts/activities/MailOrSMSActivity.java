/*
 * Turns a message template into the final text for one person and hands it to an email or SMS app.
 * The launching intent supplies the names, age, birthday and either an email address or a phone
 * number. With more than one template, the user first picks one in SelectMessageActivity, and the
 * pick returns through onActivityResult; otherwise the single template is chosen directly. The
 * activity finishes when the picker is cancelled, when the email or SMS app returns, or when
 * launching that app fails.
 */
package com.britevex.contacts.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.britevex.activities.StartActivityOnce;
import com.britevex.base.LogEx;
import com.britevex.birthday.messaging.SelectMessageActivity;
import com.britevex.birthday.messaging.UserMessage;
import com.britevex.birthday.messaging.UserMessageManager;

/**
 * Allows to select a message text and to send it either as SMS or email.
 */
public class MailOrSMSActivity extends StartActivityOnce {
    /**
     * Request codes for the three launched activities; only the picker's code leads anywhere but
     * finish.
     */
    private static final int SelectMessageId = 10;
    private static final int SendEmailId = 11;
    private static final int SendSMSId = 12;

    protected boolean sendEmail = false;
    protected String familyName = "";
    protected String givenName = "";
    protected String age = "";
    String finalMessage;
    protected String birthday = "";


    @Override
    protected void startActivityOnce() {
        if (getIntent()!=null) {
            Intent theIntent = getIntent();
            // The mere presence of an email extra decides between email and SMS.
            sendEmail = theIntent.hasExtra(Intent.EXTRA_EMAIL);
            // getStringExtra returns null for a missing extra, so these fields can become null
            // despite their empty defaults.
            familyName =  theIntent.getStringExtra("FamilyName");
            givenName = theIntent.getStringExtra("GivenName");
            age = theIntent.getStringExtra("Age");
            birthday = theIntent.getStringExtra("Birthday");
        }

        // This call also obtains the message manager with this activity as context. Later lookups
        // pass null and always run after it.
        boolean showSelection = moreThanOneMessageTemplate();
        if (showSelection)
            templateSelection();
        else
            sendSelectedMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, and every return from the email or SMS app, lands in the else branch
        // and ends the activity.
        if ((requestCode==SelectMessageId) && (resultCode==RESULT_OK)) {
            onMessageSelected(data);
        } else {
            finish();
        }
    }

    protected void onMessageSelected(Intent data) {
        // The picker returns the chosen template by name. It is selected in the shared manager
        // before the text is built.
        String selectedMessage = data.getStringExtra("SELECTED_MESSAGE");

        UserMessageManager manager = UserMessageManager.getInstance(null);
        manager.select(selectedMessage);

        sendSelectedMessage();
    }

    private void templateSelection() {
        Intent intent = new Intent(this, SelectMessageActivity.class);
        intent.putExtra("Age", age);
        intent.putExtra("GivenName", givenName);
        intent.putExtra("FamilyName", familyName);
        intent.putExtra("Birthday", birthday);
        startActivityForResult(intent, SelectMessageId);
    }

    /**
     * With zero or one template, index 0 is selected and false is returned, so no picker is shown.
     * A null manager also yields false.
     */
    private boolean moreThanOneMessageTemplate() {
        boolean more = false;
        UserMessageManager manager = UserMessageManager.getInstance(this);
        if (manager!=null) {
            if (manager.getNames().size()<=1) // When there is not more than one entry just select the first one
                manager.select(0);
            else
                more = true; // but if there is more than one let the user select
        }
        return more;
    }

    private void sendSelectedMessage() {
        UserMessageManager manager = UserMessageManager.getInstance(null);
        UserMessage selectedMessage = manager.getSelected();
        // Stored in a field so the intent builders can read it through getFinalMessage.
        finalMessage = selectedMessage.getDisplayMessage(givenName, familyName, age, birthday);

        if (sendEmail) {
            // The template's name becomes the email subject.
            startEmailIntent(selectedMessage.getName());
        } else {
            startSMSIntent();
        }
    }


    protected void startEmailIntent(String heading) {
        // The address is read back from the launching intent and wrapped in an array, the form
        // EXTRA_EMAIL takes.
        String email = getIntent().getStringExtra(Intent.EXTRA_EMAIL);
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            i.putExtra(Intent.EXTRA_SUBJECT, heading);
            i.putExtra(Intent.EXTRA_TEXT, getFinalMessage());

            // On failure, the error is logged and the activity finishes without sending.
            startActivityForResult(i, SendEmailId);
        } catch (Exception e) {
            LogEx.e(MailOrSMSActivity.class, e);
            finish();
        }
    }

    protected void startSMSIntent() {
        String phoneNumber = getIntent().getStringExtra("address");

        try {

            String smsText = getFinalMessage();

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // Uri.encode escapes characters such as '+' or spaces, so the number survives inside
            // the smsto URI.
            Uri uri = Uri.parse("smsto:" + Uri.encode(phoneNumber));
            sendIntent.setData(uri);

            sendIntent.putExtra(Intent.EXTRA_TEXT, smsText);
            // The same text goes under both keys, so an SMS app reading either one receives it.
            sendIntent.putExtra("sms_body", smsText);

            startActivityForResult(sendIntent, SendSMSId);
        } catch (Exception e) {
            LogEx.e(MailOrSMSActivity.class, e);
            Toast.makeText(getApplicationContext(), "Sending sms message failed", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Null until sendSelectedMessage has run.
     */
    public String getFinalMessage() {
        return finalMessage;
    }
}
