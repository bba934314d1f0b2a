package com.britevex.birthdayviewer.widget.activities;

import com.britevex.birthday.BirthdayService;

/**
 * Configuration screen of the 4x1 multi-event widget (APPWIDGET_CONFIGURE).
 */
public class WidgetPreferencesMultiActivity_4x1 extends WidgetPreferencesMultiActivityBase {
	public WidgetPreferencesMultiActivity_4x1() {
		super(BirthdayService.class, WidgetType.MULTI_4x1);
	}
}
