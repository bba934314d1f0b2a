/*
 * An app widget provider that shows the first upcoming event. Its opaque and transparent layouts
 * can be replaced through the second constructor, as the 2x1 widget does. onUpdate registers the
 * widget ids with the birthday service, requests a wake lock and starts the service. onDeleted
 * drops the ids' update requests and filters. createView builds the view and filters the events.
 * With no event left, it writes the empty-state texts directly; otherwise it fills the row through
 * enterTexts.
 */
package com.britevex.birthdayviewer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
 * This class is used to generate the different 3x1 app widgets.
 *
 */
public class BirthdayWidget_3x1_Base extends AppWidgetProvider {
	 Class<?> classToStartOnClick;
   Class<?> serviceClass;
   Class<?> widgetClass;
   
   /**
    * These are the defaults kept by the three-argument constructor. The five-argument one replaces
    * both.
    */
   protected int opaqueId = R.layout.birthday_widget_3x1;
   protected int transparentId = R.layout.birthday_widget_3x1_transparent;  

	public BirthdayWidget_3x1_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick) {
		this.classToStartOnClick = classToStartOnClick;
	  this.serviceClass = serviceClass;
	  this.widgetClass = widgetClass;
	}

	public BirthdayWidget_3x1_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick,int opaqueId,int transparentId) {
		this.classToStartOnClick = classToStartOnClick;
	  this.serviceClass = serviceClass;
	  this.widgetClass = widgetClass;
	  this.opaqueId = opaqueId;
	  this.transparentId = transparentId;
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
		// Registration and the wake lock come before startService, so both exist when the service
		// begins.
		BirthdayServiceBase.requestUpdate(appWidgetIds);
		BirthdayServiceBase.requestWakeLock(context);
		context.startService(new Intent(context, serviceClass));
	}
	
	/**
	 * Performs the steps required in order to update an existing widget's views with the information from a new event.
	 */
	public RemoteViews createView(Context context, List<EventForContact> events) {
		String noEventsText = context.getResources().getString(R.string.widget_no_birthday);
		String widgetDefaultNoEventText = context.getResources().getString(R.string.app_name);
		
		EventForContact event = null;
	
		// The size is captured before filtering, so the comparison below can tell whether the
		// filter removed anything.
		int numberOfEvents = events.size();
		// The view is built before filtering and may be rebuilt below when the widget is hidden.
		RemoteViews views = WidgetCommon.getView(context, opaqueId,transparentId);
			
		events = WidgetCommon.filterUpcoming(context, events);
		// Example: 3 events in and none left gives true. An empty list in gives false, so the app
		// name and no-birthday text remain.
		boolean eventsHaveBeenFiltered = (numberOfEvents!=events.size()); 
		
		boolean usePlaceholder = ShowPlaceholderImagePreference.load(context);
			
		// Only the first remaining event is shown.
		if (!events.isEmpty()) event = events.get(0);
			
		if (event==null) {
			if (eventsHaveBeenFiltered){
				boolean hide = HideWidgetIfThereAreNoEventsPreference.load(context);
				if (hide)
				{
					// Both arguments are the transparent layout, so whichever one getView picks,
					// the result is transparent.
					views = WidgetCommon.getView(context, transparentId,transparentId);
					widgetDefaultNoEventText = "";
					noEventsText = "";
				}else
				{
					// This shows the "no upcoming events" text, or the user-defined text when the
					// default is turned off.
					widgetDefaultNoEventText = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
					boolean useDefault = WidgetFilterUseDefaultTextPreference.load(context);
					if (!useDefault) widgetDefaultNoEventText = WidgetFilterUserDefinedTextPreference.load(context);
					noEventsText = "";
				}
			}
			
			// The empty state is written here rather than through enterTexts: the date is blanked,
			// the two texts are set and the photo is removed from the layout.
			views.setTextViewText(R.id.Birthday, "");
			views.setTextViewText(R.id.Name, widgetDefaultNoEventText);
			views.setTextViewText(R.id.Age,noEventsText); 
			views.setViewVisibility(R.id.Photo, View.GONE);
		} else WidgetCommon.enterTexts(context, views, event, R.id.Name, R.id.Age, R.id.Birthday, R.id.Photo, usePlaceholder,this.classToStartOnClick);

		return views;
	}
}
