package com.britevex.birthdayviewer.widget;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;

/**
 * The app's widget provider (2x2, three events). A click opens the app.
 */
public class BirthdayWidget_2x2 extends BirthdayWidget_2x2_Base {
	public BirthdayWidget_2x2() {
		super(BirthdayWidget_2x2.class, BirthdayService.class, DynamicBirthdayEntryPoint.class);
	}
}
