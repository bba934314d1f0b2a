package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 4x1 widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesActivity_4x1 extends WidgetPreferencesActivityBase {
	public WidgetPreferencesActivity_4x1() {
		super(BirthdayService.class, WidgetType.SINGLE_4x1);
	}
}
