/*
 * Shows the contact photo in an image view found through the parent and keeps the bitmap behind
 * it. init routes clicks on the view to selectNewPicture. setBitmap stores the bitmap and updates
 * the view to match, and getBitmap returns whatever was last stored.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class Picture implements LocalContactDatabaseAccess
{
    StartSubTask parent;
    ImageView    contactPhoto;
    Bitmap       contactBitmap;

    public void init(StartSubTask parent)
    {
        this.parent = parent;
        contactPhoto = (ImageView) this.parent.findView(R.id.ContactPhoto);

        // The click listener is only attached when the view was found, but setBitmap has no such
        // check and needs the view to exist.
        if (contactPhoto != null)
            contactPhoto.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    selectNewPicture();
                }
            }
            );
    }

    protected void selectNewPicture()
    {
        if (parent == null)
            return;
    }


    public Bitmap getBitmap()
    {
        return contactBitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        contactBitmap = bitmap;
        if (contactBitmap == null)
        {
            // Clearing the image lets the no_photo background show instead of the previous bitmap.
            contactPhoto.setImageBitmap(null);
            contactPhoto.setBackgroundResource(R.drawable.no_photo);
        }
        else
            contactPhoto.setImageBitmap(contactBitmap);
    }

    @Override
    public void load(Context context, long id)
    {
    }

    @Override
    public void save(Context context, long id)
    {
    }
}
