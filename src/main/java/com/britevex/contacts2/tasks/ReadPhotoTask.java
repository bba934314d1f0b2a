/*
 * Loads a contact's photo, or a default, in the background and shows it in the given ImageView
 * when done.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.test.TestableAsyncTask;

public class ReadPhotoTask
    extends TestableAsyncTask<Context,Integer,Bitmap>
{
    ImageView photoPreview;
    ContactToIntent contactData;

    public ReadPhotoTask(ImageView photoPreview, ContactToIntent contactData)
    {
        this.photoPreview = photoPreview;
        this.contactData = contactData;
    }

    @Override
    protected Bitmap doInBackground(Context... params)
    {
        // The caller must pass a Context as the first execute argument, because an empty array
        // throws ArrayIndexOutOfBoundsException here.
        Context context = params[0];
        Bitmap photo = ContactPhoto.getPhotoOrDefault(context, contactData);
        return photo;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // AsyncTask calls this on the UI thread, where touching the view is allowed. In
        // synchronous test mode it runs on the caller's thread instead.
        photoPreview.setImageBitmap(result);
    }
}
