/*
 * Shows a Facebook error page from the ERROR_CODE and MESSAGE extras of the launching intent.
 * onCreate registers the mail callback, binds the views and lets initGui fill them, and it closes
 * the page when initGui fails. isKnownError gives stock explanation and help texts for codes 200
 * and 210. Any other code shows the raw message and a button that builds a support email with the
 * app version, the code and the message, sent for a result under the registered callback id.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultResult;
import com.britevex.activities.StartSubTask;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.utils.ApplicationMode;
import com.britevex.utils.TextUtils;

public class FacebookErrorPage extends StartSubTask {
	public static String MESSAGE = "message";
	public static String ERROR_CODE = "error_code";

	TextView headingError;
	TextView errorExplanation;
	TextView helpText;
	Button letUsKnow;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Registered before any view exists, so SendMailId is set before the button can start the
    	// mail intent.
    	initCallbacks();
    	
    	setContentView(R.layout.activity_facebook_error_page);
    	setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
    	
    	headingError = (TextView) findView(R.id.headingError);
    	errorExplanation = (TextView) findView(R.id.errorExplanation);
    	helpText = (TextView) findView(R.id.helpText);
    	letUsKnow = (Button) findView(R.id.letUsKnow);
    	
    	// initGui returns false when the intent, either extra or the message is missing, so the
    	// page never shows with empty texts.
    	if (!initGui(getIntent()))
    		finish();
    }
    
    private int SendMailId;
    
    private void initCallbacks() {
    	SendMailId = registerCallback(new DefaultResult(this));
    }

	private boolean initGui(Intent intent) {
		boolean success = false;
		
		// hasExtra is checked first because getIntExtra's default of 0 could not be told apart
		// from a real error code.
		if ((intent==null) || (!intent.hasExtra(ERROR_CODE)) || (!intent.hasExtra(MESSAGE)))
			return false;
		
		int errorCode = intent.getIntExtra(ERROR_CODE, 0);
		String message = intent.getStringExtra(MESSAGE);
		if (message==null)
			return false;
		
		String headingErrorText = getResources().getString(R.string.facebook_error_heading);
		// The error code fills the "number" placeholder of the heading resource, so code 210 puts
		// 210 into the heading.
		headingErrorText = TextUtils.replaceParam("number", errorCode, headingErrorText);
		headingError.setText(headingErrorText);
		
		// isKnownError also sets help visible and the button hidden; for an unknown code this
		// branch reverses both and shows the raw message instead.
		if (!isKnownError(errorCode)) {
			errorExplanation.setText(message);
			helpText.setVisibility(View.GONE);
			letUsKnow.setVisibility(View.VISIBLE);
			letUsKnow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prepareMailToUs();
				}
			});
		}
		
		return true;
	}
	
	/**
	 * Resets visibilities before the switch so known codes show only the help text; for other
	 * codes it returns false and leaves the explanation for the caller to fill.
	 */
	protected boolean isKnownError(int errorCode) {
		boolean known = true;
		
		helpText.setVisibility(View.VISIBLE);
		letUsKnow.setVisibility(View.GONE);
		
		switch (errorCode) {
		case 200: {
			errorExplanation.setText(R.string.facebook_error_200_explanation);
			helpText.setText(R.string.facebook_error_200_options);
			}
			break;
		case 210: {
			errorExplanation.setText(R.string.facebook_error_210_explanation);
			helpText.setText(R.string.facebook_error_210_options);
			}
			break;
		default:
			known = false;
		}
		
		return known;
	}

	protected void prepareMailToUs() {

		String [] email = new String [] {"free-users@app-support.example"};
		// A licensed default theme switches the recipient list.
		boolean premium = LicenseManager.isLicensed(this, LicenseFeatures.DEFAULT_THEME_LICENSE);
		if(premium)
			email = new String [] {"licensed-users@app-support.example"};
		
		String heading = "Problem accessing facebook";

		String versionNumber = ApplicationMode.version(this);
		if (ApplicationMode.isDebugSigned(this))
			versionNumber = versionNumber + " - Debug";
		
		
		// Two leading blank lines sit above the diagnostic block; code and message are read again
		// from the intent that initGui already checked.
		String message = "\n\n" +
			"--------------------------------------------\n" + 
			"Version: " + versionNumber + "\n" +
			"Error Code: " + getIntent().getIntExtra(ERROR_CODE, 0) + "\n" +
			"Error Message: " + getIntent().getStringExtra(MESSAGE) + "\n" +
			"--------------------------------------------\n\n";
		
		startEmailIntent(email, heading, message);
	}

	protected void startEmailIntent(String[] email, String heading,
			String message) {
		// Any exception while building or starting the send intent is printed and the page closes.
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, email);
			intent.putExtra(Intent.EXTRA_SUBJECT, heading);
			intent.putExtra(Intent.EXTRA_TEXT, message);
	
		    // The result is routed to the DefaultResult registered under SendMailId.
		    startActivityForResult(intent, SendMailId);
		}
		catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	

}
