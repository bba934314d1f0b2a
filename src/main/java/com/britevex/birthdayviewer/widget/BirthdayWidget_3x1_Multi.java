package com.britevex.birthdayviewer.widget;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;

/**
 * The app's widget provider (3x1, four events). A click opens the app.
 */
public class BirthdayWidget_3x1_Multi extends BirthdayWidget_3x1_Multi_Base {
	public BirthdayWidget_3x1_Multi() {
		super(BirthdayWidget_3x1_Multi.class, BirthdayService.class, DynamicBirthdayEntryPoint.class);
	}
}
