/*
 * Plain Activity variant of the start-once pattern: startActivityOnce runs on first creation only,
 * guarded by a flag that is set before the call and persisted in the saved state Bundle. Like
 * MockedFragmentActivity, it sends activity starts and finish to the shared MockContext when one
 * is installed and reads string extras with fallbacks.
 */
package com.britevex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class StartActivityOnceNoSherlock extends Activity {
	boolean alreadyStarted = false;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh start, leaving the flag false.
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
    
    public void provideActivityResult(int requestCode, int resultCode, Intent data) {
    	onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
	public void startActivity(Intent intent) {
    	// Only the mock records the intent; nothing is launched while it is installed.
    	if(MockContext.getInstance() == null) {
    		super.startActivity(intent);
    	}
    	else {
    		MockContext.getInstance().startActivity(intent);    		
    	}
    }
    
    @Override
	public void startActivityForResult(Intent intent, int requestCode) {
    	if(MockContext.getInstance() == null) {
    		super.startActivityForResult(intent,requestCode);
    	}
    	else {
    		MockContext.getInstance().startActivityForResult(intent,requestCode);
    	}
    }
    

    public void finish() {
    	// Recording in the mock does not replace the real finish that follows.
    	if(MockContext.getInstance() != null) {
    		MockContext.getInstance().finish();
    	}
    	super.finish();
    }
    
       
    protected String getStringExtra(String tag) {
    	// The result is never null; missing or null extras give the empty string.
    	String value = getStringExtra(tag, "");
    	if(value==null) value = "";
    	return value;		
    }

	protected String getStringExtra(String tag,String defaultValue) {
		Intent intent = getIntent();
		if(intent!=null) {
			if(intent.hasExtra(tag)) {
				String id = intent.getStringExtra(tag);
				if(id!=null) return id;
			}
		}
		return defaultValue;
	}



	private static final String ALREADY_STARTED = "AlreadyStarted";
}
