/*
 * Base activity that applies the saved theme, builds its options menu from a resource id minus a
 * set of hidden item ids, and sends the apply, cancel, skip, help, home and screenshot items to
 * handlers that subclasses can override. Starting activities and services, setting results and
 * finishing go to MockContext whenever its getInstance returns an instance, and to the framework
 * otherwise. Registered adverts get pause, resume and destroy calls from the matching lifecycle
 * methods. Helpers read intent extras with fallbacks and find views cast to the caller's type.
 */
package com.britevex.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.advertising.AdvertisementInterface;
import com.britevex.birthday.TakeAndToast;
import com.britevex.utils.LogEx;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("UseSparseArrays")
public class StartSubTask extends SherlockActivity {
    private boolean useFadeOutInsteadOfSlide = false;

    /**
     * Base help address; onHelp appends subPage to it only when subPage is not empty.
     */
    protected String helpURL = "http://www.helpsite.example/OnlineHelp/Birthdays/";
    protected String subPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogEx.d(this,"onCreate",this);

        // The theme must be set before any view is inflated, so subclasses should call
        // super.onCreate before setContentView.
        boolean useDefaultTheme = DefaultTheme.load(this);
        if (useDefaultTheme) {
            setTheme(R.style.MyAppTheme);
        } else {
            setTheme(R.style.MyAppTheme_Black);
        }
    }

    /**
     * Saved by onCreateOptionsMenu so findMenuItem can look items up; null until the menu has been
     * created.
     */
    protected Menu optionsMenu;
    /**
     * Zero means no menu: onCreateOptionsMenu then inflates nothing and returns false.
     */
    protected int menuResourceId = 0;
    /**
     * Ids stripped from the menu on every rebuild; as a set, hiding an item twice stores it once.
     */
    HashSet<Integer> menuInvisible = new HashSet<Integer>();
    /**
     * Adverts registered through addAdvert, called in insertion order by the lifecycle methods.
     */
    protected ArrayList<AdvertisementInterface> ads = new ArrayList<AdvertisementInterface>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogEx.d(this,"onCreateOptionsMenu",this);
        optionsMenu = menu;
        boolean result = false;

        if(menuResourceId==0) return result;

        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(menuResourceId, menu);

        // Removal runs after inflation on each rebuild, so hidden ids stay gone; removeItem
        // ignores ids the menu lacks.
        for (int currentResourceId : menuInvisible) {
            menu.removeItem(currentResourceId);
        }
        result = true;

        return result;
    }

    /**
     * Example: TITLE_VISIBLE with BACK shows the title and an up arrow; ACTIONBAR_HIDDEN disables
     * the title and then hides the whole bar.
     */
    protected void setActionbarActions(ActionbarActions.ShowTitle showTitle, ActionbarActions.AppIcon iconServesAsBackButton) {
        boolean showTitleInActionBar;
        if (showTitle == ActionbarActions.ShowTitle.TITLE_VISIBLE) showTitleInActionBar = true;
        else showTitleInActionBar = false;

        boolean showBackButton;
        if(iconServesAsBackButton==ActionbarActions.AppIcon.BACK) showBackButton = true;
        else showBackButton = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showBackButton);
        actionBar.setDisplayShowTitleEnabled(showTitleInActionBar);

        if (showTitle == ActionbarActions.ShowTitle.ACTIONBAR_HIDDEN) {
            actionBar.hide();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // When MockContext has an instance it receives the intent instead of the framework;
        // launchActivity and onHelp also pass through here.
        if(MockContext.getInstance() == null)  {
            super.startActivity(intent);
        }
        else {
            MockContext.getInstance().startActivity(intent);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(MockContext.getInstance() == null)  {
            super.startActivityForResult(intent, requestCode);
        }
        else {
            MockContext.getInstance().startActivityForResult(intent,requestCode);
        }
    }

    // public entry point that forwards to onActivityResult
    public void provideActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected; this public wrapper lets other objects hand in a result
        // directly.
        onActivityResult(requestCode, resultCode, data);
    }

    public void setResultCode(int resultCode) {
        if(MockContext.getInstance() == null)  {
            super.setResult(resultCode);
        }
        else {
            MockContext.getInstance().setResult(resultCode);
        }
    }

    public void setResultCode(int resultCode, Intent data) {
        if(MockContext.getInstance() == null)  {
            super.setResult(resultCode, data);
        }
        else {
            MockContext.getInstance().setResult(resultCode,data);
        }
    }

    /**
     * The explicit intent goes through the overridden startActivity, so MockContext can intercept
     * it.
     */
    public void launchActivity(Class<?> subActivityClass) {
        Intent intent = new Intent(this, subActivityClass);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch calls a hook; only the home branch returns true, every other item falls
        // through to false.
        if (item.getItemId() == R.id.menu_apply) {
            onApply();
        } else if (item.getItemId() == R.id.menu_cancel) {
            onCancel();
        } else if (item.getItemId() == R.id.menu_skip) {
            onSkip();
        } else if (item.getItemId() == R.id.menu_help) {
            onHelp();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_screen_shot||item.getItemId() == 200) {
            TakeAndToast.take(this,this.getClass().getSimpleName());
        }
        return false;
    }

    protected void onHelp() {
        String url = helpURL;
        // Example: a subPage of "faq.html" yields helpURL followed by "faq.html"; an empty subPage
        // opens the base address.
        if (subPage.length() > 0) {
            url = url + subPage;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // thrown when there is no browser installed
            Toast.makeText(this, R.string.help_browser_not_available, Toast.LENGTH_LONG).show();
        }
    }

    protected void onSkip() {
        // define what happens onSkip for the SubActivity
    }

    protected void onApply() {
        // define what happens onApply for the SubActivity
        finish();
    }

    protected void onCancel() {
        // define what happens onCancel for the SubActivity
        finish();
    }

    protected String getDefaultedStringExtra(String tag) {
        return getStringExtra(tag, "");
    }

    protected String getStringExtra(String tag) {
        String result = getStringExtra(tag, "");

        if (result == null) result = "";
        return result;
    }

    protected long getLongExtra(String tag, long defaultValue) {
        long result = defaultValue;

        Intent intent = getIntent();
        // hasExtra keeps the default for a missing key, and a null intent also yields it.
        if ((intent != null) && (intent.hasExtra(tag))) {
            result = intent.getLongExtra(tag, defaultValue);
        }

        return result;
    }

    protected String getStringExtra(String tag, String defaultValue) {
        String result = defaultValue;

        Intent intent = getIntent();
        // A key present with a null value also keeps the default, so the result is null only if
        // defaultValue is.
        if ((intent != null) && (intent.hasExtra(tag))) {
            String value = intent.getStringExtra(tag);
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    protected int getIntExtra(String tag, int defaultValue) {
        int result = defaultValue;

        Intent intent = getIntent();
        // getIntExtra already returns defaultValue for a missing key, so only a null intent needs
        // checking.
        if (intent != null) {
            result = intent.getIntExtra(tag, defaultValue);
        }

        return result;
    }

    public HashSet<Integer> getMenuInvisible() {
        return menuInvisible;
    }

    public <Type extends View> Type findView(int id) {
        View v = findViewById(id);
        // The cast is unchecked: a wrong Type fails with ClassCastException where the caller
        // assigns the result; a missing id gives null.
        return (v == null) ? null : (Type) v;
    }

    protected <Type extends View> Type findView(View view, int id) {
        View v = view.findViewById(id);
        return (v == null) ? null : (Type) v;
    }

    protected Context getContext() {
        return this;
    }

    public MenuItem findMenuItem(int resourceId) {
        // Null before the menu is first created, and for ids removed as hidden.
        return (optionsMenu == null) ? null : optionsMenu.findItem(resourceId);
    }

    public void setMenuResourceId(int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    /**
     * Example: setMenuVisible(R.id.menu_skip, false) adds the id and invalidateOptionsMenu
     * rebuilds the menu without it; passing true removes it so the next rebuild shows it.
     */
    public void setMenuVisible(int menuResourceId, boolean visible) {
        if (visible) menuInvisible.remove(menuResourceId);
        else menuInvisible.add(menuResourceId);
        invalidateOptionsMenu();
    }

    public void setSubPage(String subPage) {
        this.subPage = subPage;
    }

    public boolean isUseFadeOutInsteadOfSlide() {
        return useFadeOutInsteadOfSlide;
    }

    public void setUseFadeOutInsteadOfSlide(boolean useFadeOutInsteadOfSlide) {
        this.useFadeOutInsteadOfSlide = useFadeOutInsteadOfSlide;
    }

    @Override
    public void finish() {
        // MockContext is told first, but super.finish runs either way.
        if(MockContext.getInstance() != null) {
            MockContext.getInstance().finish();
        }
        super.finish();
        LogEx.d(this,"finish",this);
        // Calling overridePendingTransition right after finish swaps the exit animation for the
        // fade.
        if (isUseFadeOutInsteadOfSlide()) {
            overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out); // fade out instead of slide
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        if(MockContext.getInstance() != null) {
            return MockContext.getInstance().startService(service);
        }
        else {
            return super.startService(service);
        }
    }

    public void useFadeInFadeOut() {
        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out); // fade out instead of slide
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adverts pause after the framework's onPause, in the order they were added.
        for (AdvertisementInterface advert:ads) {
            advert.onPause();
        }

        LogEx.d(this,"onPause",this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogEx.d(this,"onStop",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (AdvertisementInterface advert:ads) {
            advert.onDestroy();
        }

        LogEx.d(this,"onDestroy",this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogEx.d(this,"onBackPressed",this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        for (AdvertisementInterface advert:ads) {
            advert.onResume();
        }

        LogEx.d(this,"onResume",this);
    }

    public void addAdvert(AdvertisementInterface ad) {
        // No duplicate check: an advert added twice receives every lifecycle call twice.
        ads.add(ad);
    }
}
