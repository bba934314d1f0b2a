/*
 * Runs CropImageActivity end to end on a real PNG file with native graphics, so bitmap pixels are
 * actually drawn and decoded. The test drags the crop rectangle by touch events on CroppingView
 * and taps the apply menu item. It then checks the activity's result intent and the cropped image
 * that was written back over the same file.
 */
package com.britevex.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.britevex.run.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** A 40x20 image, red on the left half and blue on the right; cropping starts on its centre square. */
    @Test
    public void dragsTheRectangleLeftAndWritesTheCrop() throws Exception {
        // The image lives in the cache directory. The activity gets only its path through the
        // "fileOnDisc" extra.
        File file = new File(Host.context().getCacheDir(), "photo.png");
        // Fills the whole 40x20 bitmap blue, then paints columns 0 to 19 red. The left 20x20
        // square ends up fully red.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                image.setPixel(x, y, Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so the exact-colour pixel checks at the end hold after
        // the round trip through the file.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // A target of 10x10 with "targetSizeIsMinimumAndOutput" makes 10x10 both the smallest
        // allowed crop and the size of the written image.
        Intent intent = new Intent(Host.context(), CropImageActivity.class)
                .putExtra("fileOnDisc", file.getPath())
                .putExtra("targetSizeX", 10).putExtra("targetSizeY", 10)
                .putExtra("targetSizeIs", "targetSizeIsMinimumAndOutput");
        CropImageActivity activity = Host.launch(CropImageActivity.class, intent);
        Host.settle();

        CroppingView view = (CroppingView) activity.findViewById(R.id.croppingView);
        // getCropRect is in view coordinates, so its centre is a point inside the rectangle where
        // a touch grabs it for moving.
        Rect shown = view.cropModel.getCropRect();
        assertTrue(shown.width() > 0);
        float x = shown.centerX(), y = shown.centerY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The drag goes a full view width to the left, far more than the room available. The model
        // clamps the rectangle to the image's left edge. The 20x20 square that started at x 10 to
        // 30 ends at x 0 to 20, which is all red.
        touch(view, MotionEvent.ACTION_MOVE, x - view.getWidth(), y);
        touch(view, MotionEvent.ACTION_UP, x - view.getWidth(), y);

        // Applying the crop writes the output, sets RESULT_OK with the same path in "fileOnDisc",
        // and finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.menu_apply);
        Host.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("fileOnDisc"));
        assertTrue(activity.isFinishing());
        FileInputStream in = new FileInputStream(file);
        Bitmap cropped = BitmapFactory.decodeStream(in);
        in.close();
        // The 20x20 red source is scaled to the 10x10 target. So both opposite corners must be
        // red, with no blue column left over.
        assertEquals(10, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(9, 9));
    }

    /**
     * Sends a single-pointer touch event with a matching down time and event time, then idles the
     * main looper so work posted by the view runs before the next event.
     */
    static void touch(CroppingView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Host.idle();
    }
}
