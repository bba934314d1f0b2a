/*
 * Reads the screen size once at construction, then decodes the first path given to the task off
 * the main thread. The result, scaled down or null, is posted on the main thread for whoever
 * registered on the bus.
 */
package com.britevex.cropimage.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.cropimage.events.BitmapLoadedEvent;
import com.britevex.eventbus.ActivityRegistry;
import com.britevex.utils.BitmapUtils;
import com.britevex.utils.LogEx;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes the image file in the background and posts a BitmapLoadedEvent (with null when the file
 * cannot be decoded). With fitToScreen, an image larger than the screen is scaled down to fit it.
 */
public class LoadBitmapTask extends TestableAsyncTask<String, Void, Bitmap>
{
    int screenWidth;
    int screenHeight;
    boolean fitToScreen;

    public LoadBitmapTask(Context context, boolean fitToScreen)
    {
        // Sizes are in physical pixels, the same units as the decoded bitmap's width and height.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.fitToScreen = fitToScreen;
    }

    @Override
    protected Bitmap doInBackground(String... fileOnDisc)
    {
        Bitmap bitmap;
        try
        {
            // Only the first path passed to the task is read.
            FileInputStream in = new FileInputStream(fileOnDisc[0]);
            try
            {
                // decodeStream yields null for data it can't decode, and that null is posted as
                // is.
                bitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // A missing or unreadable file also ends as a null bitmap.
            LogEx.e(LoadBitmapTask.class, e);
            return null;
        }
        // One side over the screen is enough: on a 1080 by 1920 screen, a 1000 by 2000 image is
        // scaled because its height is too large.
        if (bitmap != null && fitToScreen && (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight))
            bitmap = BitmapUtils.scaleToFit(bitmap, screenWidth, screenHeight);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // Posted on every outcome, including null.
        ActivityRegistry.getInstance().post(new BitmapLoadedEvent(bitmap));
    }
}
