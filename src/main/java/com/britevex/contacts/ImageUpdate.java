/*
 * Runnable that ImageManager posts to set a loaded bitmap on its view on the handler's thread.
 */
package com.britevex.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageUpdate implements Runnable {
	Bitmap image;
	ImageView view;
	
	public ImageUpdate(ImageView view, Bitmap image) {
		this.image = image;
		this.view = view;
	}
	
	public void run() {
		view.setImageBitmap(image);
	}
	
}
