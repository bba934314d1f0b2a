/*
 * Runnable that sets a bitmap on an ImageView; it is posted to the GUI handler so the change runs
 * there.
 */
package com.britevex.contacts2.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class UpdatePhotoInImageView implements Runnable {
    ImageView view;
    Bitmap image;

    public UpdatePhotoInImageView(ImageView v, Bitmap b)
    {
        image = b;
        view = v;
    }

    public void run()
    {
        view.setImageBitmap(image);
    }
}
