package com.britevex.birthdayviewer.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.birthdayviewer.widget.preferences.ShowBirthdayInWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowEventsInDaysWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetDefaultFontSizePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeNamePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeSubtitlePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetShowPhotoPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetTextColorPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetTransparencyPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.sort.EventSorting;
import com.britevex.contacts2.photo.ContactPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Common functions for AppWidgets.
 */
public class WidgetCommon {

	/**
	 * Create a PendingIntent that starts the given Activity
	 * @param context	Application context
	 * @param classToStartOnClick	Activity to start
	 * @return PendingIntent
	 */
	public static PendingIntent getIntent(Context context, Class<?> classToStartOnClick) {
        Intent launchViewer = new Intent();
        launchViewer.setClass(context, classToStartOnClick);
        // Request code 0 and no extras mean every call for the same activity returns the same
        // PendingIntent. FLAG_UPDATE_CURRENT reuses it rather than creating a new one.
        PendingIntent launchViewerOnClick = PendingIntent.getActivity(context, 0, launchViewer, PendingIntent.FLAG_UPDATE_CURRENT);
        return launchViewerOnClick;
	}

	
	/**
	 * Create the RemoteViews for the Widget
	 * @param context	Application context
	 * @param opaqueViewLayout	the opaque widget layout
	 * @param transparentViewLayout	the transparent widget layout
	 * @return	RemoteViews to display
	 */
	public static RemoteViews getView(Context context,int opaqueViewLayout, int transparentViewLayout) {
		boolean isTransparent = WidgetTransparencyPreference.load(context);

		RemoteViews updateViews;
		// The transparency preference overrides the layout choice of the caller.
		if (isTransparent) updateViews = new RemoteViews(context.getPackageName(), transparentViewLayout); 
		else updateViews = new RemoteViews(context.getPackageName(), opaqueViewLayout); 

		return updateViews;
	}






	/**
	 * Remove all events that don't happen within the time frame which is set with the preferences.
	 * @param context	Application context
	 * @param events	the list of events
	 * @return	only those events that match the time frame
	 */
	public static List<EventForContact> filterUpcoming(Context context, List<EventForContact> events) {
		
		int numUpcomingDays = ShowEventsInDaysWidgetPreference.load(context);
		// A limit of 0 or below means no filtering. The caller's list is then returned as is,
		// neither copied nor sorted.
		boolean filterUpcomingDays = (numUpcomingDays>0);

		List<EventForContact> displayEvents = events;
		
		if (filterUpcomingDays)
		{
			displayEvents = new ArrayList<EventForContact>();
			for (EventForContact e:events)
			{
				// The limit is inclusive, and any value at or below it passes. For example, with a
				// limit of 7, events 3, 10 and 0 days away keep 3 and 0, which are then sorted to
				// 0, 3.
				if (e.getDaysTillNextOccurence()<=numUpcomingDays) displayEvents.add(e);
			}
		}
		else return events;
		
		Collections.sort(displayEvents,new EventSorting.byNextOccurenceAscending());

		return displayEvents;
	}
	
	
	/**
	 * Format and enter the event text into the RemoteViews
	 * @param context	Application context
	 * @param view		RemoteViews
	 * @param e			Event to display
	 * @param nameId	Layout id for 'Name'
	 * @param ageId		Layout id for 'Birthday'
	 * @param dateId	Layout id for 'Date'
	 * @param photoId	Layout id for Contact image
	 * @param showDefaultPhoto	'true' use a default photo if the contact has none, 'false' show only the contact's photo
	 * @param classToStartOnClick	Activity to start on click
	 */
	public static void enterTexts(Context context,RemoteViews view, EventForContact e, int nameId, int ageId,int dateId, int photoId, boolean showDefaultPhoto,Class<?> classToStartOnClick) {

		DaysOrWeeksPreference.load(context);
		DateFormatPreference.load(context);

		String name = "";
		String age = "";
		String date = "";

		Contact contact = null;

		boolean hasEvent = false;
		
		if (e!=null)
		{
			contact = e.getContact();
			// A contact can be present without an event. Its photo is still fetched, but it ends
			// up hidden.
			hasEvent = e.getEvent()!=null;

		}
		
		ShowAgeType showAge = ShowAgeInWidgetPreference.load(context);

		boolean showBirthday = ShowBirthdayInWidgetPreference.load(context);

		// The name wraps to two lines only when the age view is not used.
		boolean singleLine = (showAge != ShowAgeType.DO_NOT_SHOW);



		boolean showPhoto = WidgetShowPhotoPreference.load(context);

		int photoVisibility = showPhoto ? View.VISIBLE : View.GONE;

        Bitmap photo;
        
        if (showDefaultPhoto) {
        	photo = ContactPhoto.getPhotoOrDefault(context,contact);
        }
        else {
        	photo = ContactPhoto.getPhoto(context,contact);
        }
        // Without a bitmap the photo view is hidden whatever the preference says.
        if (photo == null) photoVisibility=View.GONE;

        InitEventForContact ie = new InitEventForContact(context);
        
		if (hasEvent)
		{
			
			name = e.getDisplayName();
			if (showBirthday) {
				date = ie.getHumandReadableDate(e.getEvent());
			}
			else {
				date = ie.getEventType(e.getEvent());
			}
			int nextAge = e.getAge(); 
			int daysToBirthday = e.getDaysTillNextOccurence();

			switch (showAge)
			{
				case LONG_VERSION:
					if (DaysOrWeeksPreference.useWeeks())
						age = DescribeEvent.getTextWithYearUsingWeeks(e.getNextBirthday(),nextAge,daysToBirthday,context);
					else
						age = DescribeEvent.getTextWithYear(e.getNextBirthday(),nextAge,daysToBirthday,context);
					break;
					
				case SHORT_VERSION:
					age = shortAgeText(context,daysToBirthday,nextAge);
					break;
					
				// The date text moves into the age view, and the date view is left empty.
				case DO_NOT_SHOW:
					age = date;
					date = "";
					break;
			}
		}
		else  photoVisibility=View.GONE;


		view.setInt(nameId, "setMaxLines", singleLine ? 1 : 2);
		view.setBoolean(nameId,"setSingleLine",singleLine);
        view.setTextViewText(nameId, name);
	    view.setTextViewText(ageId,age);
	    view.setTextViewText(dateId,date);
        
        int textColor = WidgetTextColorPreference.load(context);
        
		view.setInt(nameId, "setTextColor", textColor);
		view.setInt(ageId, "setTextColor", textColor);
		view.setInt(dateId, "setTextColor", textColor);
		
		boolean defaultFontSize = WidgetDefaultFontSizePreference.load(context);
		
		if (!defaultFontSize)
		{
			int fontSizeName = WidgetFontSizeNamePreference.load(context);
			view.setFloat(nameId, "setTextSize", fontSizeName);

			// Age and date share the subtitle size. Only the name uses the name size.
			int fontSizeOther = WidgetFontSizeSubtitlePreference.load(context);
			view.setFloat(ageId, "setTextSize", fontSizeOther);
			view.setFloat(dateId, "setTextSize", fontSizeOther);
		}
        

        
        // With a null bitmap the previous image stays set, but the view is GONE.
        if (photo != null) view.setImageViewBitmap(photoId, photo);
        view.setViewVisibility(photoId, photoVisibility);

        PendingIntent launchViewerOnClick = getIntent(context,classToStartOnClick);
        view.setOnClickPendingIntent(nameId, launchViewerOnClick);
        view.setOnClickPendingIntent(ageId, launchViewerOnClick);
        view.setOnClickPendingIntent(dateId, launchViewerOnClick);
        // The photo is clickable only when the photo preference is on, even if a bitmap was set.
        if (showPhoto) view.setOnClickPendingIntent(photoId, launchViewerOnClick);
	}
	

	
	/**
	 * Builds the short text. For example, 5 days and age 30 give "+5, 30", -3 days with age -99999
	 * gives "-3", and 0 days gives the "today" string without an age.
	 */
	public static String shortAgeText(Context context, int daysToBirthday,int nextAge) {
		String age;
		if (daysToBirthday ==0 ) age = context.getString(R.string.today_no_age);
		else
		{
			String sign = daysToBirthday>0 ? "+" : "-";
			age = sign + Integer.toString(Math.abs(daysToBirthday));
			// -99999 marks an unknown age
			if (nextAge != -99999) age+=", "+Integer.toString(nextAge);
		}
		return age;
	}

	public static void setNoEventText(RemoteViews view,int nameId, String nameText, int ageId, String noBirthday) {
        view.setTextViewText(nameId, nameText);
        view.setTextViewText(ageId, noBirthday);
        // Forced visible because the age view may have been hidden by the DO_NOT_SHOW setting.
        view.setViewVisibility(ageId, View.VISIBLE);
	}

}
