package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 3x1 multi-event widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesMultiActivity_3x1 extends WidgetPreferencesMultiActivityBase {
	public WidgetPreferencesMultiActivity_3x1() {
		super(BirthdayService.class, WidgetType.MULTI_3x1);
	}
}
