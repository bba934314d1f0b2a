/*
 * Static helpers that load contact photos as bitmaps. A profile picture's cached file on external
 * storage is tried first, then the contact's own photo through Query; the OrDefault variants fall
 * back to a shared default bitmap. getPhotoFor decodes a drawable resource scaled down by a
 * whole-number factor.
 */
package com.britevex.contacts.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.data.ProfilePicture;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.db.Query;
import com.britevex.fb.ReadPhotosThread;

public class PhotoUtils {
	/**
	 * Decoded on the first getDefaultPhoto call, then shared by every caller.
	 */
	static Bitmap defaultPhoto = null;
	
	public static Bitmap getPhoto(EventInfo e,Context context) {
		// A null event gives null; getPhotoOrDefault gives the default photo instead.
		if (e==null) return null;
		
		return getPhoto(e.getContactId(),e.getProfilePicture(),context);
	}
	
	/**
	 * Returns null when there is no cached file for the picture and either there is no contact id
	 * or Query finds no photo.
	 */
	public static Bitmap getPhoto(String contactId,ProfilePicture picture,Context context) {
		Bitmap photo = null;
		
		if (picture!=null) {
			photo = ReadPhotosThread.getCachedPhoto(picture.getFileName(), Environment.getExternalStorageDirectory());
		}
		
		if (photo==null) {
			if (contactId!=null) {
				Query query = new Query(context.getContentResolver());
				photo = query.getPhoto(contactId);
			}
		}
		
		return photo;
	}
	
	public static Bitmap getPhotoOrDefault(String contactId,ProfilePicture picture,Context context) {
		Bitmap photo = getPhoto(contactId,picture,context);
		if (photo==null) photo = getDefaultPhoto(context);
		return photo;
	}

	public static Bitmap getPhotoOrDefault(EventInfo e,Context context) {
		Bitmap photo;
		if (e==null) {
			photo = getDefaultPhoto(context);
		}
		else {
			photo = getPhoto(e.getContactId(),e.getProfilePicture(),context);
			if (photo==null) photo = getDefaultPhoto(context);		
		}
		
		return photo;
	}
	

	public static Bitmap getDefaultPhoto(Context context) {
		if (defaultPhoto==null) defaultPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_photo);
		
		return defaultPhoto;
	}
	
	/**
	 * First reads only the bounds, then decodes with a sample size equal to the larger of
	 * height/256 and width/256, never below 1. For example, a 1000-high, 600-wide image gives maxX
	 * 3 and maxY 2, so sample size 3.
	 */
	public static Bitmap getPhotoFor(Context context,int itemID) {
		int sizeLimit = 256;
		
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), itemID, options);
  
        int maxX = 1;
        int maxY = 1;	        
        if (options.outHeight > sizeLimit) {
            maxX=options.outHeight/sizeLimit;
        }
        maxX = (maxX<1) ? 1 : maxX;
        
        if (options.outWidth > sizeLimit) {
            maxY=options.outWidth/sizeLimit;
        }
        maxY = (maxY<1) ? 1 : maxY;
        
        // The bounds-only flag must be cleared, or the second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize=maxX;
        if (maxY>maxX) options.inSampleSize=maxY;	        
        Bitmap photo1 = BitmapFactory.decodeResource(context.getResources(), itemID, options);
        
        return photo1;
	}
}
