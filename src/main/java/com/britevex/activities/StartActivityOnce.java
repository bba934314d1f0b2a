/*
 * Sub task activity that calls startActivityOnce only on first creation: a flag is set before the
 * call and saved in the state Bundle, so a recreated instance reads it back and skips the call.
 */
package com.britevex.activities;

import android.content.Intent;
import android.os.Bundle;

public abstract class StartActivityOnce extends StartSubTask {
	boolean alreadyStarted = false;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null) {
        	alreadyStarted = savedInstanceState.getBoolean("AlreadyStarted",false);
        }
        
        if(!alreadyStarted) {
	        alreadyStarted = true;
        	startActivityOnce();
        }
    }
    
    protected void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        icicle.putBoolean("AlreadyStarted", alreadyStarted);
    }
    
    protected abstract void startActivityOnce();
    
    /**
     * Exposes the protected onActivityResult to outside callers.
     */
    public void provideActivityResult(int requestCode, int resultCode, Intent data) {
    	onActivityResult(requestCode, resultCode, data);
    }
    
	private static final String ALREADY_STARTED = "AlreadyStarted";
}
