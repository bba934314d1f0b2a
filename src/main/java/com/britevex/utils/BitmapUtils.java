package com.britevex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Conversion and scaling of bitmaps. Scaling keeps the aspect ratio.
 */
public class BitmapUtils {
	/**
	 * A BitmapDrawable gives its own bitmap; other drawables are drawn at their intrinsic size (at least 1x1).
	 * Null gives null.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();

		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Scales up or down to the largest size that fits into width x height. A 200x100 bitmap
	 * fitted into 64x64 gives 64x32.
	 */
	public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}

	/**
	 * Shrinks the bitmap when a side is larger than maxSize; otherwise returns it unchanged.
	 */
	public static Bitmap ensureNoLargerThan(Bitmap bitmap, int maxSize) {
		if (bitmap.getWidth() <= maxSize && bitmap.getHeight() <= maxSize) return bitmap;
		return scaleToFit(bitmap, maxSize, maxSize);
	}
}
