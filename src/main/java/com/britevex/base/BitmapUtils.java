/*
 * Decodes contact photos or image files, down-sampled toward a maximum width and height, and masks
 * bitmaps with rounded corners. Both decoders first read only the image bounds and pick an integer
 * sample ratio from the larger of the height and width ratios. They then estimate the memory
 * needed and refuse to decode when that estimate reaches the VM heap limit. Only after that check
 * do they decode for real.
 */
package com.britevex.base;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Debug;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Bytes assumed for every decoded pixel in the memory estimate.
     */
    static final long targetBytesPerPixel = 4;  // ARGB_8888
    static final long heapPaddingInBytes = 3 * 1024 * 1024; // We will leave a total padding of 3 MB
    /**
     * Largest heap the Java VM will try to use, in KB; both decoders compare their estimate
     * against it.
     */
    static public long getMaxHeapInKb () {
        long mMaxVmHeap = Runtime.getRuntime().maxMemory() / 1024;
        return mMaxVmHeap;
    }

    /**
     * Returns null for a null URI or resolver, a contact without a photo, a failed memory check or
     * a failed decode. The photo stream is opened twice because the bounds-only decode consumes
     * the first one.
     */
    static public Bitmap getBitmapNoLargerThan(Uri contactUri, ContentResolver contentResolver, int maxWidth, int maxHeight) {
        // Determine size
        Bitmap photo = null;
        if (contactUri==null) return null;
        if (contentResolver==null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
            if (photoDataStream==null) return null; // Photo was not found
            BitmapFactory.decodeStream(photoDataStream,null,options);
            photoDataStream.close();

            int scaledHeight = 1;
            // Integer division truncates: a 600-pixel height with maxHeight 256 gives 2, and a
            // height not above the limit keeps 1.
            if( options.outHeight > maxHeight ) {
                scaledHeight = options.outHeight / maxHeight;
            }
            if( scaledHeight < 1 ) {
                scaledHeight = 1;
            }
            int scaledWidth = 1;
            if( options.outWidth > maxWidth ) {
                scaledWidth = options.outWidth / maxWidth;
            }
            if( scaledWidth < 1 ) {
                scaledWidth = 1;
            }

            // The larger ratio wins. Example: 1000x600 with maxWidth and maxHeight 256 gives 600/256=2 and
            // 1000/256=3, so inSampleSize is 3.
            options.inJustDecodeBounds = false;
            options.inSampleSize = scaledHeight;
            if (scaledWidth > scaledHeight) options.inSampleSize = scaledWidth;

            // Determine if image size if too large to load
            int pixelsForHeight = options.outHeight/scaledWidth;
            int pixelsForWidth = options.outWidth / scaledHeight;
            // For 1000x600 with a width ratio of 3 and a height ratio of 2: 600/3=200 and
            // 1000/2=500, so 200*500*4 = 400000 bytes.
            long sizeReqdInBytes = pixelsForHeight * pixelsForWidth * targetBytesPerPixel;
            long sizeOfNativeHeapInBytes = Debug.getNativeHeapAllocatedSize();
            long requiredSizeInKb = (sizeReqdInBytes + sizeOfNativeHeapInBytes + heapPaddingInBytes)/ 1024;     // estimate in KB of required memory
            long totalSizeInKb = getMaxHeapInKb();
            // The estimate adds the native heap in use and 3 MB of padding; when the sum reaches
            // the VM max heap, null is returned before any pixels are decoded.
            if (requiredSizeInKb>=totalSizeInKb) {
                return null;
            }

            photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
            if (photoDataStream==null) return null; // Photo was not found
            // An OutOfMemoryError during the real decode becomes a null result, followed by a
            // request for garbage collection.
            try{
                photo = BitmapFactory.decodeStream(photoDataStream,null,options);
            } catch(OutOfMemoryError e) {
                photo = null;
                System.gc();
            }
            photoDataStream.close();

        } catch (IOException e) {
            // Keep whatever was decoded so far
        }
        // An IOException thrown after decoding, such as from close, still returns the decoded
        // bitmap.
        return photo;
    }

    /**
     * Follows the same steps as the contact version, but decodeFile opens the file by its absolute
     * path on each call, so no reopen is needed; imageFile must be non-null.
     */
    static public Bitmap getBitmapNoLargerThan(File imageFile, int maxWidth, int maxHeight) {
        // Determine size
        Bitmap photo = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int scaledHeight = 1;
        if( options.outHeight > maxHeight ) {
            scaledHeight = options.outHeight / maxHeight;
        }
        if( scaledHeight < 1 ) {
            scaledHeight = 1;
        }
        int scaledWidth = 1;
        if( options.outWidth > maxWidth ) {
            scaledWidth = options.outWidth / maxWidth;
        }
        if( scaledWidth < 1 ) {
            scaledWidth = 1;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaledHeight;
        if (scaledWidth > scaledHeight) options.inSampleSize = scaledWidth;

        // Determine if image size if too large to load
        int pixelsForHeight = options.outHeight/scaledWidth;
        int pixelsForWidth = options.outWidth / scaledHeight;
        long sizeReqdInBytes = pixelsForHeight * pixelsForWidth * targetBytesPerPixel;
        long sizeOfNativeHeapInBytes = Debug.getNativeHeapAllocatedSize();
        long requiredSizeInKb = (sizeReqdInBytes + sizeOfNativeHeapInBytes + heapPaddingInBytes)/ 1024;     // estimate in KB of required memory
        long totalSizeInKb = getMaxHeapInKb();
        if (requiredSizeInKb>=totalSizeInKb) {
            return null;
        }
        try{
            photo = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        } catch(OutOfMemoryError e) {
            photo = null;
            System.gc();
        }
        return photo;
    }

    /**
     * Returns null for a null bitmap; otherwise the result is a dst-sized ARGB_8888 bitmap, and
     * dst defaults to the whole source.
     */
    static public Bitmap getRoundedCornerBitmap(Bitmap bitmap, Rect dst, float density) {
        Bitmap output = null;
        if (bitmap==null)
        {

        }
        else
        {
            if (dst==null) dst = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

            output = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(dst);
            // Corner radius of 20 dips; dipToPixel divides density by 160, so a density of 240
            // gives 30 pixels.
            final float roundPx = (float) Convert.dipToPixel(20, density);

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so pixels outside the rounded rectangle stay
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps the source bitmap only where the rounded rectangle was painted, using
            // the bitmap's own colors there, which cuts off the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        return output;
    }



}
