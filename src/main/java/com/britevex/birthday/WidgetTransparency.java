/*
 * Holds one flag that says whether a widget background is transparent; it starts false, and
 * isOpaque returns its negation.
 */
package com.britevex.birthday;

public class WidgetTransparency
{
	protected boolean transparentBackground = false;
	
	public boolean isTransparent()
	{
		return transparentBackground;
	}

	public boolean isOpaque()
	{
		return !transparentBackground;
	}

	public void setTransparentBackground(boolean transparentBackground)
	{
		this.transparentBackground = transparentBackground;
	}
}
