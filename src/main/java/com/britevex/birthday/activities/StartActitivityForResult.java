package com.britevex.birthday.activities;

import android.content.Intent;
import android.view.View;

import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;

/**
 * The result comes back to the parent's onActivityResult with requestCode, so the parent must
 * handle that code.
 */
public class StartActitivityForResult extends LocalFragment {
	 
	int buttonResourceId;
	Class<?> activity;
	int requestCode;
	
	public StartActitivityForResult(MockedFragmentActivity parent, int buttonResourceId, Class<?> activity, int requestCode) {
        super(parent);
		this.buttonResourceId = buttonResourceId;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onCreate() {
        View launch = getParent().findView(buttonResourceId);
		if ( launch != null ) {
            launch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// personalizeIntent runs on every click, so extras can reflect the state at click
				// time rather than at setup.
				Intent i = new Intent(getParent().getApplicationContext(),activity);
				personalizeIntent(i);
                // Started from the parent activity so that the result is delivered there.
                getParent().startActivityForResult(i,requestCode);
			}
		});
		
		launch.setClickable(true);
		}
	}

	/**
	 * This method can be used to add various extras to the intent before the activity is started.
	 * 
	 * <br>
	 * The standard implementation does nothing
	 * @param intent -- The intent that will be used when starting the activity.
	 */

	public void personalizeIntent(Intent intent) {

	}

}
