/*
 * An app widget provider that shows up to three upcoming events. On update it registers the widget
 * ids with the birthday service, requests a wake lock and starts the service. On delete it drops
 * the stored update requests and filters for those ids. createView filters the event list and
 * chooses the layout and the empty-state texts. The choice depends on whether filtering emptied
 * the list and on the hide preference. It then fills three rows.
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
 * This class is used to generate the different 2x2 app widgets.
 *
 */
public class BirthdayWidget_2x2_Base extends AppWidgetProvider {
	  /**
	   * Passed unchanged to every enterTexts call for the three rows.
	   */
	  Class<?> classToStartOnClick;
    /**
     * The service started at the end of each onUpdate.
     */
    Class<?> serviceClass;
    /**
     * Used to look up every instance of this provider when onUpdate receives no ids.
     */
    Class<?> widgetClass;

	public BirthdayWidget_2x2_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick) {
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
		// Called before the update is requested and before the service is started.
		ThreadSynchonization.initDate();
		
		// When null ids are passed, all widgets of this provider class are refreshed.
		if (appWidgetIds==null) appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));
		// The ids are registered and the wake lock is requested before startService, so both are
		// in place when the service begins.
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
	
		// The size is taken before filtering, so a drop in size shows that the filter removed
		// events.
		int numberOfEvents = events.size();
			
		events = WidgetCommon.filterUpcoming(context,events);
		// Example: 4 events in and 0 left gives true. A list that was empty before filtering gives
		// false and keeps the app-name and no-birthday texts.
		boolean eventsHaveBeenFiltered = (numberOfEvents!=events.size()); 
		int viewContentsId = R.layout.birthday_widget_2x2;
		int viewContentsAlternativeId = R.layout.birthday_widget_2x2_transparent;
			
		// Rows without an event receive null, so all three enterTexts calls always run.
		EventForContact event1 = events.size()>0 ? events.get(0) : null;
		EventForContact event2 = events.size()>1 ? events.get(1) : null;
		EventForContact event3 = events.size()>2 ? events.get(2) : null;
			
		// The special texts apply only when the filter removed every event. An originally empty
		// list keeps the defaults.
		if ((event1==null) && (eventsHaveBeenFiltered)){
			boolean hide = HideWidgetIfThereAreNoEventsPreference.load(context);
			if (hide)
			{
				// When hidden, the transparent layout becomes the primary choice and both texts
				// are blanked.
				viewContentsId = viewContentsAlternativeId;
				widgetDefaultNoEventText = "";
				noEventsText = "";
			} else
			{
				// Otherwise the "no upcoming events" text is used, or the user's own text when the
				// default is switched off.
				widgetDefaultNoEventText = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
				boolean useDefault = WidgetFilterUseDefaultTextPreference.load(context);
				if (!useDefault) widgetDefaultNoEventText = WidgetFilterUserDefinedTextPreference.load(context);
				noEventsText = "";
			}
		}
		
		RemoteViews views = WidgetCommon.getView(context, viewContentsId,viewContentsAlternativeId);
	
		boolean usePlaceholder = ShowPlaceholderImagePreference.load(context);

		WidgetCommon.enterTexts(context, views, event1, R.id.Name0, R.id.Age0, R.id.Birthday0, R.id.Photo0, usePlaceholder,this.classToStartOnClick);
		WidgetCommon.enterTexts(context, views, event2, R.id.Name1, R.id.Age1, R.id.Birthday1, R.id.Photo1, usePlaceholder,this.classToStartOnClick);
		WidgetCommon.enterTexts(context, views, event3, R.id.Name2, R.id.Age2, R.id.Birthday2, R.id.Photo2, usePlaceholder,this.classToStartOnClick);
	
		// This runs after enterTexts, so it overwrites the first row. For example, an unfiltered
		// empty list puts the app name in Name0 and the no-birthday text in Age0.
		if (events.isEmpty()) WidgetCommon.setNoEventText(views,R.id.Name0, widgetDefaultNoEventText, R.id.Age0, noEventsText);
		
		return views;
	}
}
