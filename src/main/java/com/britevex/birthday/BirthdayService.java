/*
 * Joins the shared update service to this app's widget providers: the constructor hands
 * BirthdayServiceBase an AppWidgets, which collects the placed widget ids of each provider and
 * picks the provider that draws a given widget. A new widget size needs its class in PROVIDERS and
 * a branch in update, or its widgets are neither collected nor redrawn.
 */
package com.britevex.birthday;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.britevex.birthdayviewer.widget.BirthdayWidget_2x1;
import com.britevex.birthdayviewer.widget.BirthdayWidget_2x2;
import com.britevex.birthdayviewer.widget.BirthdayWidget_3x1;
import com.britevex.birthdayviewer.widget.BirthdayWidget_3x1_Multi;
import com.britevex.birthdayviewer.widget.BirthdayWidget_4x1;
import com.britevex.birthdayviewer.widget.BirthdayWidget_4x1_Multi;
import com.britevex.contacts2.EventForContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's update service (action UPDATE_ALL), with the app's six widget providers.
 */
public class BirthdayService extends BirthdayServiceBase {

	public BirthdayService() {
		super(new AppWidgets());
	}

	public static class AppWidgets implements UpdateWidgetsInterface {
		static final Class<?>[] PROVIDERS = {
			BirthdayWidget_2x1.class,
			BirthdayWidget_2x2.class,
			BirthdayWidget_3x1.class,
			BirthdayWidget_4x1.class,
			BirthdayWidget_3x1_Multi.class,
			BirthdayWidget_4x1_Multi.class
		};

		@Override
		public List<Integer> getAllWidgetIds(Context context) {
			List<Integer> result = new ArrayList<Integer>();
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			for (Class<?> provider : PROVIDERS) {
				// A provider with no placed widgets gives an empty array, so it adds nothing.
				int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
				// Ids are appended in PROVIDERS order; the result is empty when no widget is
				// placed.
				for (int id : ids)
					result.add(id);
			}
			return result;
		}

		/**
		 * The widget's provider, as the widget host has it, draws the views. Ids no longer placed
		 * are skipped.
		 */
		@Override
		public void update(int widgetId, List<EventForContact> events, Context context) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
			if (info == null || info.provider == null)
				return;

			// The host reports the provider as a ComponentName, so its class name is compared with
			// each provider's name, and a fresh instance of the match builds the views.
			String provider = info.provider.getClassName();
			RemoteViews views = null;
			if (provider.equals(BirthdayWidget_2x1.class.getName()))
				views = new BirthdayWidget_2x1().createView(context, events);
			else if (provider.equals(BirthdayWidget_2x2.class.getName()))
				views = new BirthdayWidget_2x2().createView(context, events);
			else if (provider.equals(BirthdayWidget_3x1.class.getName()))
				views = new BirthdayWidget_3x1().createView(context, events);
			else if (provider.equals(BirthdayWidget_4x1.class.getName()))
				views = new BirthdayWidget_4x1().createView(context, events);
			else if (provider.equals(BirthdayWidget_3x1_Multi.class.getName()))
				views = new BirthdayWidget_3x1_Multi().createView(context, events);
			else if (provider.equals(BirthdayWidget_4x1_Multi.class.getName()))
				views = new BirthdayWidget_4x1_Multi().createView(context, events);

			// views stays null when the class name matches none of the six providers; that widget
			// is then left unchanged.
			if (views != null)
				manager.updateAppWidget(widgetId, views);
		}
	}
}
