package com.britevex.birthday;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.utils.Subject;

/**
 * The preference store of base.Preferences (same file, same keys), plus the values the lists read
 * without a context (loaded by init), the per-widget content filters and a subject for observers
 * of preference changes.
 */
public class Preferences extends com.britevex.base.Preferences {
	private static final String WIDGET_FILTER = "WidgetFilter_";

	protected static Context context = null;
	protected static Subject subject = new Subject();

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		CalendarSystemPreference.load(ctx);
		DaysOrWeeksPreference.load(ctx);
	}

	public static Subject getSubject() {
		return subject;
	}

	public static boolean contains(Context context, String key) {
		SharedPreferences pref = get(context);
		if (pref!=null) return pref.contains(key);

		return false;
	}

	/**
	 * 0 (the default) means unfiltered.
	 */
	public static int getWidgetFilter(int widgetId) {
		return getInt(context, WIDGET_FILTER + widgetId, 0);
	}

	public static void setWidgetFilter(Context context, int filter, int widgetId) {
		putInt(context, WIDGET_FILTER + widgetId, filter);
	}

	public static void removeFilters(Context context, int[] widgetIds) {
		for (int widgetId : widgetIds) {
			remove(context, WIDGET_FILTER + widgetId);
		}
	}
}
