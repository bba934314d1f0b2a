/*
 * Builds and refreshes a 4x1 home-screen widget listing up to four upcoming contact events.
 * onUpdate queues the widget ids with BirthdayServiceBase and starts the configured service, and
 * onDeleted drops the ids and their filters again. createView filters the event list by the
 * widget's time window and fills four name and age rows. It shows the first event's contact photo
 * and, when filtering left no events, either hides the widget content or shows placeholder text.
 * Subclasses can override the two layout getters to supply other layouts.
 */
package com.britevex.birthdayviewer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthday.Preferences;
import com.britevex.birthday.ThreadSynchonization;
import com.britevex.birthdayviewer.widget.preferences.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.birthdayviewer.widget.preferences.ShowPlaceholderImagePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetDefaultFontSizePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUserDefinedTextPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeNamePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetShowPhotoPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetTextColorPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.utils.StringUtils;

import java.util.List;

public class BirthdayWidget_4x1_Multi_Base extends AppWidgetProvider {

	/**
	 * Activity launched when a name, age or photo view is tapped.
	 */
	Class<?> classToStartOnClick;
	/**
	 * Service started from onUpdate after the ids have been queued.
	 */
	Class<?> serviceClass;
	/**
	 * Provider class used to look up all of this widget's ids when onUpdate receives null ids.
	 */
	Class<?> widgetClass;
	
	public BirthdayWidget_4x1_Multi_Base(Class<?> widgetClass,Class<?> serviceClass,Class<?> classToStartOnClick) {
		this.classToStartOnClick = classToStartOnClick;
		this.serviceClass = serviceClass;
		this.widgetClass = widgetClass;
	}

	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	super.onDeleted(context, appWidgetIds);
    	// Deleted ids leave the service's update queue and lose their stored filters.
    	BirthdayServiceBase.removeUpdateRequest(appWidgetIds);
    	Preferences.removeFilters(context, appWidgetIds);
    }
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	super.onUpdate(context, appWidgetManager, appWidgetIds);

		ThreadSynchonization.initDate();

    	// Null ids fall back to every id currently registered for widgetClass, so the whole widget
    	// family is refreshed.
    	BirthdayServiceBase.requestUpdate( appWidgetIds==null ? appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass)): appWidgetIds );
		BirthdayServiceBase.requestWakeLock(context);
		
        // Started after the ids are queued and the wake lock is requested.
        context.startService(new Intent(context, serviceClass));
        
	}
	
	public RemoteViews createView(Context context, List<EventForContact> events) {
		
		// These defaults survive only when there are no events and no filtering removed any.
		String nameFiltered = context.getResources().getString(R.string.app_name);
		String AgeFiltered = context.getResources().getString(R.string.widget_no_birthday);

		int unfilteredEvents = events.size();

		boolean showPhoto = WidgetShowPhotoPreference.load(context);
		boolean showPlaceholder = ShowPlaceholderImagePreference.load(context);
		// Return values are unused; these loads run before addTextToViews reads
		// DaysOrWeeksPreference.useWeeks().
		DaysOrWeeksPreference.load(context);
		DateFormatPreference.load(context);

		// With a window of zero or less the same list comes back unsorted; otherwise a new list
		// holds only events within the window, sorted by next occurrence.
		events = WidgetCommon.filterUpcoming(context,events);

		boolean eventsHaveBeenFiltered = false;
		// Filtering is detected by size alone: 5 events with 2 inside the window gives true, while
		// a window that drops nothing gives false.
		if (unfilteredEvents != events.size()) eventsHaveBeenFiltered = true;

		int opaqueViewLayout = getOpaqueID();
		int transparentViewLayout = getTransparentId();
		// Only the first four events are shown; slots beyond the list size stay null.
		EventForContact e0 = null, e1 = null, e2 = null, e3 = null;

		if (events.size()>0) e0 = events.get(0);
		if (events.size()>1) e1 = events.get(1);
		if (events.size()>2) e2 = events.get(2);
		if (events.size()>3) e3 = events.get(3);

		Contact contactForE0 = null;
		
		if (e0 !=null) {
			contactForE0= e0.getContact();
		}
		else
		{
			if (eventsHaveBeenFiltered)
				{
				boolean hideWidget = HideWidgetIfThereAreNoEventsPreference.load(context);
				if (hideWidget)
				{
					// Replacing the opaque id makes getView return the transparent layout whatever
					// the transparency preference says.
					opaqueViewLayout = getTransparentId();
					nameFiltered = "";
					AgeFiltered = "";
					showPhoto = false;
				}
				else
				{
					nameFiltered = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
					// When the default-text preference is off, the user's own text replaces the
					// built-in "none" string.
					boolean texts = WidgetFilterUseDefaultTextPreference.load(context);
					if (!texts)
					{
						nameFiltered = WidgetFilterUserDefinedTextPreference.load(context);
					}
					AgeFiltered = "";
				}
			}
		}

		// Picks the transparent or opaque layout from the transparency preference.
		RemoteViews updateViews = WidgetCommon.getView(context,opaqueViewLayout,transparentViewLayout);
		
		PendingIntent launchViewerOnClick = WidgetCommon.getIntent(context,classToStartOnClick);

		// A null event writes empty text into its row, clearing stale entries from an earlier
		// update.
		addTextToViews(e0,context,updateViews,R.id.Name0,R.id.Days0,launchViewerOnClick);
		addTextToViews(e1,context,updateViews,R.id.Name1,R.id.Days1,launchViewerOnClick);
		addTextToViews(e2,context,updateViews,R.id.Name2,R.id.Days2,launchViewerOnClick);
		addTextToViews(e3,context,updateViews,R.id.Name3,R.id.Days3,launchViewerOnClick);

		if (showPhoto)
		{
	        // Set the Photo:
			Bitmap photo;
			// contactForE0 is null when there are no events, and it is still passed to
			// ContactPhoto.
			if (showPlaceholder) photo = ContactPhoto.getPhotoOrDefault(context,contactForE0);
			else photo = ContactPhoto.getPhoto(context,contactForE0);
			if (photo != null)
			{
				updateViews.setViewVisibility(R.id.Photo, View.VISIBLE);
				updateViews.setImageViewBitmap(R.id.Photo, photo);
			}
			else
			{
				updateViews.setViewVisibility(R.id.Photo, View.GONE);
			}
			
			// The photo gets a click action only when an event is shown.
			if (e0!=null) updateViews.setOnClickPendingIntent(R.id.Photo, launchViewerOnClick);
		}
		else
		{
			updateViews.setViewVisibility(R.id.Photo, View.GONE);
		}

		// Overwrites Name0 with the placeholder and Name1 with AgeFiltered, and makes Name1
		// visible; the row texts written above are replaced.
		if (e0==null) WidgetCommon.setNoEventText(updateViews, R.id.Name0, nameFiltered, R.id.Name1, AgeFiltered);


		return updateViews;

	}



	/**
	 * Both layouts must contain Name0 to Name3, Days0 to Days3 and Photo.
	 */
	protected int getTransparentId() {
		return R.layout.birthday_widget_4x1_multi_transparent;
	}



	protected int getOpaqueID() {
		return R.layout.birthday_widget_4x1_multi;
	}

	

	private static void addTextToViews(EventForContact e, Context context, RemoteViews view, int nameId, int ageId, PendingIntent launchViewerOnClick) {

		String name = "";
		String age = "";
		boolean style_bold = false;
		
		// Loaded on each call, so four times per createView.
		ShowAgeType showAge = ShowAgeInWidgetPreference.load(context);

		if (e!=null)
		{
			name = e.getDisplayName();
			int daysToBirthday = e.getDaysTillNextOccurence();
			int nextAge = e.getAge();
			// Events falling today are shown in bold in both views.
			if (daysToBirthday ==0 ) style_bold = true;
			else style_bold = false;

			if (showAge == ShowAgeType.LONG_VERSION) {
				if (DaysOrWeeksPreference.useWeeks()) age = DescribeEvent.getTextWithYearUsingWeeks(e.getNextBirthday(),nextAge,daysToBirthday,context);
				else age = DescribeEvent.getTextWithYear(e.getNextBirthday(),nextAge,daysToBirthday,context);
				}

			else age = WidgetCommon.shortAgeText(context,daysToBirthday,nextAge);
		}

		// Keeps the SpannableString constructors and the span lengths from seeing null.
		name = StringUtils.ensureNotNull(name);
		age = StringUtils.ensureNotNull(age);

        SpannableString sName = new SpannableString(name);
        SpannableString sAge = new SpannableString(age);
        
        if(style_bold) {
            // The span covers the whole string, so the empty text of a null slot gets a
            // zero-length span.
            sName.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, name.length(), 0);
            sAge.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, age.length(), 0);
        }

            view.setTextViewText(nameId, sName);
	        view.setTextViewText(ageId,sAge);
	        view.setOnClickPendingIntent(nameId, launchViewerOnClick);
	        view.setOnClickPendingIntent(ageId, launchViewerOnClick);


   	        // The age text is still set when hidden; DO_NOT_SHOW only changes visibility.
   	        view.setViewVisibility(ageId, showAge != ShowAgeType.DO_NOT_SHOW ? View.VISIBLE : View.GONE);
    	    
	        int textColor = WidgetTextColorPreference.load(context);
	        
			// Applied through RemoteViews method reflection on TextView.setTextColor.
			view.setInt(nameId, "setTextColor", textColor);
			view.setInt(ageId, "setTextColor", textColor);
			
			boolean defaultFontSize = WidgetDefaultFontSizePreference.load(context);
			
			if (!defaultFontSize)
			{
				int fontSizeName = WidgetFontSizeNamePreference.load(context);
				// The name font size is used for both views here; the separate subtitle size is
				// not read.
				view.setFloat(nameId, "setTextSize", fontSizeName);
				view.setFloat(ageId, "setTextSize", fontSizeName);
			}


	}

}
