/*
 * Links a button in an activity's layout to starting another activity. onCreate must be called
 * after the layout is inflated, and if the button is not found, nothing happens.
 */
package com.britevex.birthday.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class StartActitivity {

    Activity parent;
	int buttonResourceId;
	Class<?> activity;
	
	public StartActitivity(Activity parent, int buttonResourceId, Class<?> activity) {
		this.parent = parent;
		this.buttonResourceId = buttonResourceId;
		this.activity = activity;		
	}
	
	public void onCreate() {
		// Looks the view up in the parent activity, so it returns null if setContentView has not
		// run yet or the id is missing.
		View launch = parent.findViewById(buttonResourceId);
		if ( launch != null ) {
			launch.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // A new explicit intent is built on each click, so every tap starts the target
	                // activity again.
	                Intent i = new Intent(parent, activity);
	                parent.startActivity(i);
	            }
	        });
		}
	}

}
