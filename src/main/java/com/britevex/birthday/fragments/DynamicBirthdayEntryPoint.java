/*
 * Routes application start through a chain of screens, each started for a result. A first run
 * shows the welcome wizard and then the what's-new page. Later runs show the what's-new page once
 * per CURRENT_VERSION and then go straight to the birthday list. onActivityResult advances the
 * chain, and both a non-OK result from any screen and the list returning OK finish this activity.
 */
package com.britevex.birthday.fragments;

import android.content.Intent;
import android.content.SharedPreferences;

import com.britevex.activities.StartActivityOnceNoSherlock;
import com.britevex.birthday.Preferences;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import com.britevex.welcome.activities.WelcomeWizard;
import com.britevex.welcome.preferences.WelcomeScreenShown;
import com.britevex.welcome.what_is_new.ShowWhatIsNew;
import com.britevex.welcome.what_is_new.ShowWhatIsNewPreference;

public class DynamicBirthdayEntryPoint extends StartActivityOnceNoSherlock {
    protected static final int STARTUP_WIZARD = 571;
    protected static final int BIRTHDAY_LIST = 572;
    protected static final int WHAT_IS_NEW = 573;
    public static final int CURRENT_VERSION = 158;

	@Override
	protected void startActivityOnce() {
		boolean userHasDefinedAlready = facebookPreferenceSet();
		boolean welcomeAlreadyShown = WelcomeScreenShown.load(this);
        // first_time is true when either the Facebook key is stored or the welcome screen was
        // already shown, and in both cases the wizard is skipped.
        boolean first_time = userHasDefinedAlready || welcomeAlreadyShown;

		if (first_time){
            showWhatIsNew();
        } else {
            showWelcomeWizard();
        }
	}

	public void showWelcomeWizard(){
        Intent i=new Intent(this, WelcomeWizard.class);
        startActivityForResult(i, STARTUP_WIZARD);
	}

	public void showWhatIsNew(){
        // The stored version is written only after ShowWhatIsNew returns OK, so the page repeats
        // until it is confirmed once for this CURRENT_VERSION.
        if (ShowWhatIsNewPreference.load(this) == CURRENT_VERSION) {
            showBirthdays();
        } else {
            Intent i=new Intent(this, ShowWhatIsNew.class);
            startActivityForResult(i, WHAT_IS_NEW);
        }
	}

	public void showBirthdays(){
        Intent i=new Intent(this, DynamicBirthdayActivity.class);
        startActivityForResult(i, BIRTHDAY_LIST);
	}

	/**
	 * True only when the preferences exist and contain the key, whatever its stored value.
	 */
	private boolean facebookPreferenceSet() {
		String prefName = FacebookEnabledPreference.KEY;
		SharedPreferences settings = Preferences.get(this);
		if (settings == null) {
			return false;
		} else
			return settings.contains(prefName);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Backing out of any step (a non-OK result) ends the chain here.
		if (resultCode != RESULT_OK) {
			finish();
		} else {
			switch (requestCode){
			case STARTUP_WIZARD:
				showWhatIsNew();
				break;
			case BIRTHDAY_LIST:
				finish();
				break;
			case WHAT_IS_NEW:
                ShowWhatIsNewPreference.save(this, CURRENT_VERSION);
                showBirthdays();
				break;

			}
		}
    }
}
