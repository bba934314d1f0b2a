package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 3x1 widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesActivity_3x1 extends WidgetPreferencesActivityBase {
	public WidgetPreferencesActivity_3x1() {
		super(BirthdayService.class, WidgetType.SINGLE_3x1);
	}
}
