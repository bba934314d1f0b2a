/*
 * Shows the what's-new pages in a swipeable ViewPager fed by ShowWhatIsNewPagerAdapter, themed
 * light or black from the DefaultTheme setting; the OK handler closes the screen.
 */
package com.britevex.welcome.what_is_new;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;

public class ShowWhatIsNew extends SherlockFragmentActivity {
	
	ShowWhatIsNewPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme has to be set before setContentView so the inflated layout picks up its
		// styles.
		boolean useDefaultTheme = DefaultTheme.load(this);
		if (useDefaultTheme) setTheme(R.style.MyAppTheme);
		else setTheme(R.style.MyAppTheme_Black);

        setContentView(R.layout.activity_show_what_is_new_facebook);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ShowWhatIsNewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // Setting the result up front means a caller gets RESULT_OK whether the user taps OK or
        // leaves with back.
        setResult(RESULT_OK);
	}

    /**
     * Takes a View so it fits the signature of a layout click handler.
     */
    public void onOk(View theView) {
        finish();
    }
}
