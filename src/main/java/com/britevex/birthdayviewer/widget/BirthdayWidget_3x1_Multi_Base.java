package com.britevex.birthdayviewer.widget;

import com.britevex.BirthdayBase.R;

/**
 *
 * This class is used to generate the different 3x1 app widgets.
 *
 */
public class BirthdayWidget_3x1_Multi_Base extends BirthdayWidget_4x1_Multi_Base {
	public BirthdayWidget_3x1_Multi_Base(Class<?> widgetClass, Class<?> serviceClass, Class<?> classToStartOnClick) {
		super(widgetClass,serviceClass, classToStartOnClick);
	}

  /**
   * Override the 4x1 layouts that createView uses.
   */
  protected int getTransparentId() {
    return R.layout.birthday_widget_3x1_multi_transparent;
  }

  protected int getOpaqueID() {
    return R.layout.birthday_widget_3x1_multi;
  }
}
