/*
 * An app widget provider that shows the first upcoming event in a 4x1 layout. onUpdate registers
 * the widget ids with the birthday service, requests a wake lock and starts the service. onDeleted
 * removes the ids' update requests and filters. createView filters the events and picks the layout
 * and empty-state texts before building the view. It then fills the single row, and overwrites it
 * with those texts when no event remains.
 */
package com.britevex.birthdayviewer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthday.Preferences;
import com.britevex.birthday.ThreadSynchonization;
import com.britevex.birthdayviewer.widget.preferences.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowPlaceholderImagePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUserDefinedTextPreference;
import com.britevex.contacts2.EventForContact;

import java.util.List;

/**
 *
 * This class is used to generate the different 4x1 app widgets.
 *
 */
public class BirthdayWidget_4x1_Base extends AppWidgetProvider {
	 Class<?> classToStartOnClick;
   Class<?> serviceClass;
   Class<?> widgetClass;

	public BirthdayWidget_4x1_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick) {
		this.classToStartOnClick = classToStartOnClick;
	  this.serviceClass = serviceClass;
	  this.widgetClass = widgetClass;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		
	  // Per-widget state is removed for the deleted ids, both the pending update requests and the
	  // stored filters.
	  BirthdayServiceBase.removeUpdateRequest(appWidgetIds);
		Preferences.removeFilters(context,appWidgetIds);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		ThreadSynchonization.initDate();
		
		// When null ids are passed, all widgets of this provider class are refreshed.
		if (appWidgetIds==null) appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));
		// The ids and the wake lock are set up before startService, so the service finds them when
		// it starts.
		BirthdayServiceBase.requestUpdate(appWidgetIds);
		BirthdayServiceBase.requestWakeLock(context);
		context.startService(new Intent(context, serviceClass));
	}
	
	/**
	 * Performs the steps required in order to update an existing widget's views with the information from a new event.
	 */
	public RemoteViews createView(Context context, List<EventForContact> events) {
		String widgetDefaultNoEventText = context.getResources().getString(R.string.app_name);
		String noEventsText = context.getResources().getString(R.string.widget_no_birthday);
		
		// The pre-filter count lets eventsHaveBeenFiltered detect that the filter dropped events.
		int numberOfEvents = events.size();
	
		events = WidgetCommon.filterUpcoming(context, events);
		// Example: 2 events in and 0 out gives true. Zero in gives false, keeping the app name and
		// no-birthday text.
		boolean eventsHaveBeenFiltered = (numberOfEvents!=events.size()); 
		
		int viewContentsId = R.layout.birthday_widget_4x1;
		int viewContentsAlternativeId = R.layout.birthday_widget_4x1_transparent;
		
		EventForContact event = null;
		if (!events.isEmpty()) event = events.get(0);
		// The filtered-empty texts apply only when the list is empty because of filtering.
		if (event==null){
			if (eventsHaveBeenFiltered){
				boolean hide = HideWidgetIfThereAreNoEventsPreference.load(context);
				if (hide)
				{
					// Hiding makes the transparent layout the primary choice and blanks both
					// texts.
					viewContentsId = viewContentsAlternativeId;
					widgetDefaultNoEventText = "";
					noEventsText = "";
				} else
				{
					// This uses the "no upcoming events" text, unless the default is off, in which
					// case the user's own text replaces it.
					widgetDefaultNoEventText = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
					boolean useDefault = WidgetFilterUseDefaultTextPreference.load(context);
					if (!useDefault) widgetDefaultNoEventText = WidgetFilterUserDefinedTextPreference.load(context);
					noEventsText = "";
				}
			}
		}
		
		// The layout is chosen before the view is built here, so no rebuild is needed.
		RemoteViews views = WidgetCommon.getView(context, viewContentsId,viewContentsAlternativeId);
		boolean usePlaceholder = ShowPlaceholderImagePreference.load(context);
		
		// This is called even when event is null.
		WidgetCommon.enterTexts(context, views, event, R.id.Name, R.id.Age, R.id.Birthday, R.id.Photo, usePlaceholder,this.classToStartOnClick);
		// This runs last so the empty-state texts overwrite whatever enterTexts wrote.
		if (events.isEmpty()) WidgetCommon.setNoEventText(views, R.id.Name, widgetDefaultNoEventText, R.id.Age, noEventsText);
		
		return views;
	}
}
