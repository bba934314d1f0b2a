package com.britevex.birthdayviewer.widget;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;

/**
 * The app's widget provider (2x1, one event). A click opens the app.
 */
public class BirthdayWidget_2x1 extends BirthdayWidget_2x1_Base {
	public BirthdayWidget_2x1() {
		super(BirthdayWidget_2x1.class, BirthdayService.class, DynamicBirthdayEntryPoint.class);
	}
}
