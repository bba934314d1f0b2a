package com.britevex.birthdayviewer.widget;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;

/**
 * The app's widget provider (3x1, one event). A click opens the app.
 */
public class BirthdayWidget_3x1 extends BirthdayWidget_3x1_Base {
	public BirthdayWidget_3x1() {
		super(BirthdayWidget_3x1.class, BirthdayService.class, DynamicBirthdayEntryPoint.class);
	}
}
