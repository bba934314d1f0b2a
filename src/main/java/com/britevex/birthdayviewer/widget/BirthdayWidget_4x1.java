package com.britevex.birthdayviewer.widget;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;

/**
 * The app's widget provider (4x1, one event). A click opens the app.
 */
public class BirthdayWidget_4x1 extends BirthdayWidget_4x1_Base {
	public BirthdayWidget_4x1() {
		super(BirthdayWidget_4x1.class, BirthdayService.class, DynamicBirthdayEntryPoint.class);
	}
}
