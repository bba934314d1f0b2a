package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 2x1 widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesActivity_2x1 extends WidgetPreferencesActivityBase {
	public WidgetPreferencesActivity_2x1() {
		super(BirthdayService.class, WidgetType.SINGLE_2x1);
	}
}
