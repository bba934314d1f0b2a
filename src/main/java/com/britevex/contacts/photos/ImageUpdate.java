/*
 * Runnable posted on the GUI handler to put a loaded bitmap into its image view.
 */
package com.britevex.contacts.photos;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageUpdate implements Runnable {
		Bitmap image;
		ImageView view;
		
		public ImageUpdate(ImageView view,Bitmap image) {
			this.image = image;
			this.view = view;
		}

		@Override
		public void run() {
			view.setImageBitmap(image);
		}
	}
