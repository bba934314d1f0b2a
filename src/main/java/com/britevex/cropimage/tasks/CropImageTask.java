/*
 * Runs as a background task that takes its own copy of the crop rectangle at construction, so
 * later changes to the caller's Rect don't move the crop. doInBackground cuts and optionally
 * rescales the bitmap, then compresses it to the file; the Boolean it returns reaches
 * onPostExecute, which posts the finish event only on true.
 */
package com.britevex.cropimage.tasks;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.cropimage.events.CropFinishedEvent;
import com.britevex.eventbus.ActivityRegistry;
import com.britevex.utils.LogEx;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts cropRect out of the bitmap, scales it to targetSizeX by targetSizeY when given, and writes
 * it to outputFile (PNG for a ".png" name, else JPEG). Posts a CropFinishedEvent once written.
 */
public class CropImageTask extends TestableAsyncTask<Void, Void, Boolean>
{
    Bitmap bitmap;
    Rect cropRect;
    String outputFile;
    int targetSizeX = 0;
    int targetSizeY = 0;

    public CropImageTask(Bitmap bitmap, Rect cropRect, String outputFile)
    {
        this.bitmap = bitmap;
        // Copied here because the task may run well after the caller has reused or changed its
        // Rect.
        this.cropRect = new Rect(cropRect);
        this.outputFile = outputFile;
    }

    public CropImageTask(Bitmap bitmap, Rect cropRect, String outputFile, int targetSizeX, int targetSizeY)
    {
        this(bitmap, cropRect, outputFile);
        this.targetSizeX = targetSizeX;
        this.targetSizeY = targetSizeY;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // cropRect must lie inside the bitmap; Bitmap.createBitmap throws for a region that
        // reaches past its edges.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        // Both sizes must be positive; with the three-argument constructor they stay 0, and 200 by
        // 0 also keeps the cropped size.
        if (targetSizeX > 0 && targetSizeY > 0)
            cropped = Bitmap.createScaledBitmap(cropped, targetSizeX, targetSizeY, true);

        // The check ignores case, so "a.PNG" gives PNG while "a.jpeg" gives JPEG.
        Bitmap.CompressFormat format = outputFile.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        try
        {
            FileOutputStream out = new FileOutputStream(outputFile);
            try
            {
                // Quality 90 matters only for JPEG, because PNG is lossless.
                return cropped.compress(format, 90, out);
            }
            finally
            {
                // Closing in finally releases the file even when compress throws.
                out.close();
            }
        }
        catch (IOException e)
        {
            // A file that can't be opened or closed ends here, so no CropFinishedEvent is posted.
            LogEx.e(CropImageTask.class, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written)
    {
        if (written)
            ActivityRegistry.getInstance().post(new CropFinishedEvent());
    }
}
