/*
 * Shows the about screen with two parts: the app version, marked when the build is debug-signed
 * internal, and a button that opens a Facebook page in a viewing app. The layout comes from
 * getLayoutResource through the base onCreate, so the view lookups here run only after
 * super.onCreate.
 */
package com.britevex.standardactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britevex.utils.TextUtils;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ResourceIds.LabelIds;
import com.britevex.standardfragments.ResourceIds.LayoutIds;
import com.britevex.standardfragments.ResourceIds.ViewIds;
import com.britevex.activities.ActionbarActions.ShowTitle;
import com.britevex.utils.ApplicationMode;

public class AboutActivity extends MockedFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This relies on the toolbar installed by the base onCreate. Without an action bar the
		// call does nothing.
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

		showVersion();
		setupFacebookButton();
	}

    @Override
    protected int getLayoutResource() {
        return LayoutIds.activity_about;
    }

	private void setupFacebookButton() {
		View button = findViewById(ViewIds.visitFacebook);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openFacebookPage();
			}
		});
	}

	private void showVersion() {
		String versionName = ApplicationMode.version(this);
		// On debug-signed internal builds, a version name V becomes "V - Debug". The result then
		// fills the "version" placeholder of the about_version label.
		String version = ApplicationMode.isDebugSignedInternal(this) ? versionName	+ " - Debug" : versionName;
		version = TextUtils.replaceParam("version", version, getString(LabelIds.about_version));

		TextView textView = (TextView) findViewById(ViewIds.version);
		textView.setText(version);
	}

	public void openFacebookPage() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("https://www.facebook.com/pages/Sample-Studio/100000000000000"));
		// When the task is reset from the launcher, this flag clears the opened page out of this
		// app's task.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// This goes through the base startActivity, which hands the intent to ActivityHost when
		// one is present.
		startActivity(myIntent);
	}

}
