package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 2x2 widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesActivity_2x2 extends WidgetPreferencesActivityBase {
	public WidgetPreferencesActivity_2x2() {
		super(BirthdayService.class, WidgetType.SINGLE_2x2);
	}
}
