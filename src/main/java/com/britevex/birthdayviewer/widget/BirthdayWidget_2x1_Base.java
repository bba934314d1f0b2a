package com.britevex.birthdayviewer.widget;

import com.britevex.BirthdayBase.R;

/**
 *
 * This class is used to generate the different 2x1 app widgets.
 *
 */
public class BirthdayWidget_2x1_Base extends BirthdayWidget_3x1_Base {

	/**
	 * Reuses the single-event 3x1 logic and only swaps in the 2x1 opaque and transparent layouts.
	 */
	public BirthdayWidget_2x1_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick) {
		super(widgetClass, serviceClass, classToStartOnClick, R.layout.birthday_widget_2x1, R.layout.birthday_widget_2x1_transparent);
	}
}
