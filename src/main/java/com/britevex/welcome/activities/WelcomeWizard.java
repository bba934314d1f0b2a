/*
 * Runs the first-run wizard as a chain of activities started for result. A licensed paid version
 * whose free launcher activity resolves sees WarnAboutFreeVersion first. Every path then goes
 * through the Facebook import step and the advance-reminder step. In onActivityResult, each OK
 * starts the next step, and any other result finishes the wizard without recording it as shown.
 * Only an OK from the last step saves WelcomeScreenShown as true and returns OK.
 */
package com.britevex.welcome.activities;

import android.content.Intent;

import com.britevex.activities.StartActivityOnceNoSherlock;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.welcome.preferences.WelcomeScreenShown;

public class WelcomeWizard extends StartActivityOnceNoSherlock
{
	/**
	 * Request codes that onActivityResult uses to tell which step has just returned.
	 */
	public static final int WARN_ABOUT_FREE_VERSION = 1;
	public static final int STARTUP = 2;
	public static final int STEP_1 = 3;
	public static final int STEP_2 = 4;
	
	protected static final String STATE = "state";

	@Override
	protected void startActivityOnce()
	{
		boolean isPaidVersion = LicenseManager.isLicensed(this, LicenseFeatures.PAID_VERSION);
		if (isPaidVersion)
		{
			if (WarnAboutFreeVersion.isFreeVersionInstalled(this))
			{
				Intent i = new Intent(this, WarnAboutFreeVersion.class);
				startActivityForResult(i,WARN_ABOUT_FREE_VERSION);
			}
			else
				startStep1();
		} else
			startStep1();
	}

	private void startStep1()
	{
		Intent i = new Intent(this,Welcome_ImportFacebook.class);
		startActivityForResult(i,STEP_1);
	}

	private void startStep2()
	{
		Intent i = new Intent(this,Welcome_Before_The_Event.class);
		startActivityForResult(i,STEP_2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case WARN_ABOUT_FREE_VERSION:
				startStep1();
				break;
			case STEP_1:
				startStep2();
				break;
			case STEP_2:
				wizardCompleted();
				break;
			default: break; 
			}
		} else
		  finish();
	}
	
	private void wizardCompleted()
	{
		WelcomeScreenShown.save(this, true);
		setResult(RESULT_OK);
		finish();
	}

}
