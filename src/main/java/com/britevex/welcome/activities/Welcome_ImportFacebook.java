/*
 * Asks whether to use Facebook import. No saves Facebook as disabled and returns OK. Yes starts
 * ImportFriendsWorkflow; an OK from it saves Facebook as enabled and opens SelectFriendsActivity,
 * and that activity's return ends this step with OK. A connectivity panel is visible while no
 * active network is connected. The panel is refreshed on create, on each resume and after
 * returning from the Wi-Fi settings that it can open.
 */
package com.britevex.welcome.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.fb.activities.ImportFriendsWorkflow;
import com.britevex.fb.activities.SelectFriendsActivity;
import com.britevex.fb.preferences.FacebookEnabledPreference;

public class Welcome_ImportFacebook extends StartSubTask
{
	/**
	 * Distinct request codes that let onActivityResult route each returning activity.
	 */
	protected static final int REQUEST_IMPORT_FACEBOOK = 66;
	protected static final int REQUEST_SELECT_FRIENDS = 67;
	protected static final int REQUEST_ENABLE_INTERNET = 68;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_import_facebook);
		setActionbarActions(ActionbarActions.ShowTitle.ACTIONBAR_HIDDEN, ActionbarActions.AppIcon.NO_ACTION);
		initButtons();
		initInternet();
		// Starts as cancelled, so backing out makes WelcomeWizard finish. Only No or a finished
		// friend selection sets OK.
		setResult(RESULT_CANCELED);
	}

	protected void onResume()
	{
		super.onResume();
		// Connectivity can change while another screen is in front, for example the Wi-Fi
		// settings, so the panel is rechecked here.
		initInternet();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_ENABLE_INTERNET)
		{
			initInternet();
		}
		else if (requestCode==REQUEST_IMPORT_FACEBOOK)
		{
			// Any other import result leaves this screen open with the result still cancelled, so
			// the user can choose again.
			if (resultCode == RESULT_OK)
			{
				FacebookEnabledPreference.save(this, true);
				Intent i = new Intent(Welcome_ImportFacebook.this, SelectFriendsActivity.class);
				startActivityForResult(i, REQUEST_SELECT_FRIENDS);
			}					
		} else if (requestCode == REQUEST_SELECT_FRIENDS)
		{
			// Finishes with OK whatever resultCode SelectFriendsActivity returned.
			setResult(RESULT_OK);
			finish();
		}
	}

	protected void initButtons()
	{
		Button yes = (Button) findViewById(R.id.button_yes);
		Button no = (Button) findViewById(R.id.button_no);
		if (yes == null || no == null)
			return;
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(Welcome_ImportFacebook.this, ImportFriendsWorkflow.class);
				startActivityForResult(i, REQUEST_IMPORT_FACEBOOK);
			}
		});
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				FacebookEnabledPreference.save(Welcome_ImportFacebook.this, false);
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	protected void initInternet()
	{
		int internetWarningVisible;
		if (isOnline())
			internetWarningVisible = View.INVISIBLE;
		else
			internetWarningVisible = View.VISIBLE;
		
		LinearLayout layout_connectivity = (LinearLayout) findViewById(R.id.layout_connectivity);
		if (layout_connectivity!=null)
		{
			layout_connectivity.setVisibility(internetWarningVisible);

			Button button_settings = (Button)findViewById(R.id.button_settings);
			if (button_settings!=null)
			{
				// The listener is set even while the panel is hidden, and a new one replaces the
				// old on every refresh.
				button_settings.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), REQUEST_ENABLE_INTERNET);
					}
				});
			}
		}
	}
	
	public boolean isOnline()
    {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
 
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the result is null and counts as offline. A network that exists
		// but is not yet connected also counts as offline.
		return (netInfo != null && netInfo.isConnected());
    }

}
