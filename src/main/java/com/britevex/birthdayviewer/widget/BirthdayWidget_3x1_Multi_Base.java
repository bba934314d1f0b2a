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
   * These are static, so they are hidden rather than overridden. Which one runs depends on the
   * class named at the call site.
   */
  protected static int getTransparentId() {
    return R.layout.birthday_widget_3x1_multi_transparent;
  }

  protected static int getOpaqueID() {
    return R.layout.birthday_widget_3x1_multi;
  }
}
