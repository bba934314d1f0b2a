package com.britevex.upgrades;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

/**
 * Tells the user about the upgrade and opens the app's store page on request. It changes no
 * licence; buying happens in the store.
 */
public class ShowUpgradePage extends StartSubTask {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_upgrade_page);
		setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);

		View buyButton = findViewById(R.id.button_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage();
			}
		});
	}

	protected void openStorePage() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// thrown when there is no browser installed
			Toast.makeText(this, R.string.help_browser_not_available, Toast.LENGTH_LONG).show();
		}
	}
}
