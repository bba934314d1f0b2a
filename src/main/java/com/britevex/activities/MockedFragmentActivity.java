/*
 * Base activity that applies the saved theme choice, builds an options menu from a resource id
 * minus a set of hidden item ids, and maps standard menu items to overridable apply, cancel, skip
 * and help actions. Activity and service starts and finish are redirected to the shared
 * MockContext when one is installed, so screen code can run without launching anything. Subclasses
 * set menuResourceId before the menu is created and change visibility through setMenuVisible,
 * which rebuilds the menu.
 */
package com.britevex.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;
import com.britevex.birthday.TakeAndToast;
import com.britevex.utils.LogEx;

import java.util.HashSet;

public abstract class MockedFragmentActivity extends SherlockFragmentActivity {
	/**
	 * When true, finish overrides the closing animation with a fade.
	 */
	private boolean useFadeOutInsteadOfSlide = false; 
	protected String helpURL = "http://www.apphelp.example/OnlineHelp/Birthdays/";
	
	/**
	 * Appended to helpURL by onHelp when non-empty.
	 */
	protected String subPage="";
	protected Menu menu;
	
	/**
	 * Zero means no options menu is shown.
	 */
	protected int menuResourceId = 0;
	/**
	 * Ids removed from the inflated menu on each rebuild.
	 */
	HashSet<Integer> menuInvisible= new HashSet<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogEx.d(this, "onCreate", this);
		
        // The stored preference defaults to true, giving MyAppTheme; false selects the black
        // variant.
        boolean useDefaultTheme = DefaultTheme.load(this);
		if(useDefaultTheme) setTheme(R.style.MyAppTheme);		
		else setTheme(R.style.MyAppTheme_Black);		
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Only the home item returns true; the others run their action but still return false.
    	if (item.getItemId()==R.id.menu_apply) {
    		onApply();
    	}
    	else if (item.getItemId()==R.id.menu_cancel) {
    		onCancel();
    	}
    	else if (item.getItemId() == R.id.menu_skip) {
    		onSkip();
    	}
    	else if (item.getItemId()==R.id.menu_help) {
    		onHelp();
    	}
    	else if (item.getItemId() == android.R.id.home) {
    		finish();
    		return true;
    	}
    	else if((item.getItemId()==R.id.menu_screen_shot) || (item.getItemId() == 200)) {
			TakeAndToast.take(this, this.getClass().getSimpleName());
    	}
    	
    	return false;
    }
    
    protected void setActionbarActions(ShowTitle showTitle, AppIcon iconServesAsBackButton) {
    	// NO_ACTION and HOME both disable the up affordance; ACTIONBAR_HIDDEN also turns the title
    	// off before hiding the bar.
    	boolean title = (showTitle == ShowTitle.TITLE_VISIBLE); 
    	boolean back = (iconServesAsBackButton == AppIcon.BACK);
    	
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(back); // icon serves as back button
    	actionBar.setDisplayShowTitleEnabled(title);
    	
    	if(showTitle == ShowTitle.ACTIONBAR_HIDDEN) {
    		actionBar.hide();
    	}
    }
    
    public void setMenuResourceId(int resourceId) {
    	this.menuResourceId = resourceId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	LogEx.d(this, "onCreateOptionsMenu", this);
    	// Kept even when no resource is set, so findMenuItem has a menu to search.
    	this.menu = menu;
    	if(menuResourceId==0) return false;
    	
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(menuResourceId, menu);
        
        // Hidden items are removed after inflation, so each rebuild reapplies the current set.
        for(int id:menuInvisible) {
        	menu.removeItem(id);
        }
        
        return true;
    }
    
    public HashSet<Integer> getMenuInvisible() {
    	return menuInvisible;
    }
    
    public void setMenuVisible(int id,boolean visible) {
    	if(visible) menuInvisible.remove(id);
    	else menuInvisible.add(id);
    	// Makes onCreateOptionsMenu run again so the change takes effect.
    	invalidateOptionsMenu();
    }
    
    protected void onHelp() {
    	String url = helpURL;
    	// For example a subPage of "list.html" is appended directly to the base URL, with no
    	// separator added.
    	if(subPage.length()>0) url += subPage;
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(url));
    	startActivity(intent);
    }
    
    protected void onSkip() {
    }

    protected void onApply() {
    	finish();
    }
    
    protected void onCancel() {
    	finish();
    }
    
    /**
     * The cast is unchecked, so a wrong Type surfaces as a ClassCastException where the caller
     * assigns the result.
     */
    public <Type extends View> Type findView(int id) {
        View v = findViewById(id);
        if (v==null) return null; 
        return (Type)v;
    }
    
    /**
     * Lets outside code feed a result into the protected onActivityResult.
     */
    public void provideActivityResult(int requestCode, int resultCode, Intent data) {
    	onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
	public void startActivity(Intent intent) {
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
    
    @Override
	public ComponentName startService (Intent service) {
    	if(MockContext.getInstance() == null) {
    		return super.startService(service);
    	}
    	else {
    		return MockContext.getInstance().startService(service);    		
    	}
    }
    
    /**
     * Marks the mock as finishing when present, but the activity is still finished afterwards.
     */
    public void finish() {
    	if(MockContext.getInstance() != null) {
    		MockContext.getInstance().finish();
    	}
    	
    	if(useFadeOutInsteadOfSlide) {
            overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
    	}
    	super.finish();
    }
    
    
    public MenuItem findMenuItem(int id) {
    	if(menu==null) return null;
    	return menu.findItem(id);
    }
    
    protected int getIntExtra(String tag,int defaultValue) {
		Intent intent = getIntent();
		if(intent!=null) {
			int id = intent.getIntExtra(tag, defaultValue);
			return id;
		}
		return defaultValue;
	}

    protected String getStringExtra(String tag) {
    	// Never returns null: absent extras and null values both become the empty string.
    	String value = getStringExtra(tag, "");
    	if(value==null) value = "";
    	return value;		
    }

	protected String getStringExtra(String tag,String defaultValue) {
		Intent intent = getIntent();
		if(intent!=null) {
			// A present key holding null also falls back to defaultValue.
			if(intent.hasExtra(tag)) {
				String id = intent.getStringExtra(tag);
				if(id!=null) return id;
			}
		}
		return defaultValue;
	}

	public void setSubPage(String subPage) {
		this.subPage = subPage;
	}
	
	public void setUseFadeOutInsteadOfSlide(boolean value) {
		useFadeOutInsteadOfSlide = value;
	}

}
