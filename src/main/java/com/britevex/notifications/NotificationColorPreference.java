/*
 * Keeps notification colors in static fields shared across the process: a use-default flag plus
 * background, heading and subtitle colors. load resets them to a white background and black text
 * from resources, then overlays any stored values. The setters change only the fields, and save
 * writes all four to preferences. Reads made before any load return the field initialisers: the
 * default flag on and all colors 0.
 */
package com.britevex.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.Preferences;

public class NotificationColorPreference {
	/**
	 * The class-name prefix keeps these keys apart from other entries in the shared preferences.
	 */
	private static String USE_DEFAULT_COLORS = NotificationColorPreference.class.getName()+".useDefaultColors"; 
	private static String BACKGROUND_COLOR = NotificationColorPreference.class.getName()+".backgroundColor"; 
	private static String HEADING_COLOR = NotificationColorPreference.class.getName()+".headingColor"; 
	private static String SUBTITLE_COLOR = NotificationColorPreference.class.getName()+".subtitleColor"; 
	
	protected static boolean useDefaultColors = true;
	protected static int backgroundColor;
	protected static int headingColor;
	protected static int subtitleColor;
	
	public static void load(Context context) {
		Resources res = context.getResources(); 
		// Resetting first means that values missing from preferences, or no preferences at all,
		// fall back to the resource defaults rather than to values left by an earlier load or
		// setter.
		useDefaultColors = true;
		backgroundColor = res.getColor(R.color.white);
		headingColor = res.getColor(R.color.black);
		subtitleColor = res.getColor(R.color.black);

		SharedPreferences settings = Preferences.get(context);
		if (settings!=null) {
			useDefaultColors = settings.getBoolean(USE_DEFAULT_COLORS, useDefaultColors);
			backgroundColor = settings.getInt(BACKGROUND_COLOR, backgroundColor);
			headingColor = settings.getInt(HEADING_COLOR, headingColor);
			subtitleColor = settings.getInt(SUBTITLE_COLOR, subtitleColor);
		}
	}
	
	/**
	 * All four values are written together, and commit sits in finally, so any puts made before a
	 * failure are still committed.
	 */
	public static void save(Context context) {
    	SharedPreferences.Editor edit = Preferences.getEditor(context);
    	if (edit!=null)
    	try	{ 
    		edit.putBoolean(USE_DEFAULT_COLORS, useDefaultColors);
    		edit.putInt(BACKGROUND_COLOR, backgroundColor);
    		edit.putInt(HEADING_COLOR, headingColor);
    		edit.putInt(SUBTITLE_COLOR, subtitleColor);
    	}
    	finally {
    		edit.commit();
    	}
	}

	public static boolean isUseDefaultColors() {
		return useDefaultColors;
	}

	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static int getHeadingColor() {
		return headingColor;
	}

	public static int getSubtitleColor() {
		return subtitleColor;
	}

	/**
	 * Setters change only the in-memory value, and save must be called to persist it.
	 */
	public static void setUseDefaultColors(boolean useDefaultColors) {
		NotificationColorPreference.useDefaultColors = useDefaultColors;
	}

	public static void setBackgroundColor(int backgroundColor) {
		NotificationColorPreference.backgroundColor = backgroundColor;
	}

	public static void setHeadingColor(int headingColor) {
		NotificationColorPreference.headingColor = headingColor;
	}

	public static void setSubtitleColor(int subtitleColor) {
		NotificationColorPreference.subtitleColor = subtitleColor;
	}
	
}
