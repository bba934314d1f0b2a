/*
 * A screen that stays open only while the launcher activity of com.britevex.birthdayfree can be
 * resolved, offering to open that package's settings. isFreeVersionInstalled builds an explicit
 * MAIN/LAUNCHER intent and asks the package manager whether it resolves. onResume repeats this
 * check and closes the screen once it fails. onShowPreferences tries the app-details page, then
 * the manage-applications page, then shows a toast. Static test hooks can force the resolution
 * result.
 */
package com.britevex.welcome.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.utils.ApiLevel;

import java.util.List;

public class WarnAboutFreeVersion extends StartSubTask
{
	public static final String PACKAGE_COM_BRITEVEX_BIRTHDAYFREE = "package:com.britevex.birthdayfree";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The result is set to OK first, so leaving by any route (back, onRemoveLater or the
		// automatic close in onResume) lets the caller go on to the next step.
		setResult(RESULT_OK);
		setContentView(R.layout.activity_warn_about_free_version);
		setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
	}
	
	protected void onResume()
	{
		super.onResume();
		// The check runs on every resume, so coming back from the settings screen after removing
		// the package closes this screen.
		if (!isFreeVersionInstalled(this))
			finish();
	}

	/**
	 * Checks if the com.britevex.birthdayfree application is installed
	 * @param context - The application context.
	 * @return true if the app was found, false otherwise
	 */
	public static boolean isFreeVersionInstalled(Context context)
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.setComponent(ComponentName.unflattenFromString("com.britevex.birthdayfree/com.britevex.birthdayfree.BirthdayViewerFree"));
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return isCallable(context, mainIntent);
	}

	/**
	 * While testOverride is true, isCallable returns isCallableResult instead of the real match
	 * count, but only when the package manager returned a non-null list.
	 */
	private static boolean testOverride = false;
	private static boolean isCallableResult = false;

	private static boolean isCallable(Context context, Intent intent)
	{
		boolean result = false;
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);  
		if ( list != null )
		{
			if (testOverride)
				result = isCallableResult;
			else
				result = list.size()>0;
		}
		return result;
	}
	
	public void onShowPreferences(View theView)
	{
		// Short-circuit order: the manage-applications page is tried only when the details page
		// could not be started, and the toast appears only when both fail.
		if (!gotoApplicationDetails())
			if (!gotoApplicationSettings())
				Toast.makeText(this, getString(R.string.free_version_check_no_settings), Toast.LENGTH_SHORT).show();
	}

	public void onRemoveLater(View theView)
	{
		finish();
	}
	
	public boolean gotoApplicationSettings()
	{
		boolean result = false;
		try
		{
			Intent i = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(i);
			result = true;
		} catch (android.content.ActivityNotFoundException e)
		{
			result = false;
		}
		return result;
	}
		
	public boolean gotoApplicationDetails()
	{
		boolean result = false;
		// ACTION_APPLICATION_DETAILS_SETTINGS needs API level 9. On older devices this returns
		// false, so onShowPreferences falls back.
		if (ApiLevel.atLeastApiLevel9())
		{
			try
			{
				//action=android.settings.APPLICATION_DETAILS_SETTINGS, data=package:com.britevex.birthdayfree
				Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				i.addCategory(Intent.CATEGORY_DEFAULT);
			    i.setData(Uri.parse(PACKAGE_COM_BRITEVEX_BIRTHDAYFREE));
				startActivity(i);
				result = true;
			} catch (android.content.ActivityNotFoundException e)
			{
				result = false;
			}
		}
		return result;
	}

	public static void enableTestOverride()
	{
		testOverride = true;
	}

	public static void disableTestOverride()
	{
		// The forced result is reset too, so a later enableTestOverride starts from false unless
		// setIsCallableResult is called.
		testOverride = false;
		isCallableResult = false;
		
	}

	public static void setIsCallableResult(boolean result)
	{
		isCallableResult = result;
	}

	
}
