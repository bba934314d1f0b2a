/*
 * Shows contact photos in image views, caching per view the last BitmapId and bitmap. showImage
 * reuses a cached bitmap or queues a load on a single lazily started loader thread. The loader
 * reports back through imageLoaded, which fills the cache and posts an ImageUpdate to the GUI
 * handler. The lookup-key overload first resolves the contact on a separate thread, which posts a
 * ContactUpdate back into showImage. clear stops both threads and empties the view caches.
 */
package com.britevex.contacts.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.britevex.birthday.localcontact.data.ProfilePicture;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ImageManager {
	
	protected HashMap<ImageView,Bitmap> viewToImage = new HashMap<ImageView,Bitmap>();
	protected HashMap<ImageView,BitmapId> viewToId = new HashMap<ImageView,BitmapId>();
	protected HashMap<BitmapId,Bitmap> idToImage = new HashMap<BitmapId,Bitmap>();
	protected Context context;
	Handler guiThread;
	/**
	 * Guards viewToId and viewToImage, which the loader thread writes through imageLoaded while
	 * showImage reads them.
	 */
	public Object lock = new Object();

	ImageLoaderThread workerThread = null;
	ContactLookupThread contactThread = null;

	
	public ImageManager(Handler guiThread,Context context) {
		this.context = context;
		this.guiThread = guiThread;
	}
	
	public void showImage(String contactId,ProfilePicture picture,ImageView view) {
		if (view!=null) {
			boolean requestImage = true;
			Bitmap image = null;
			
			BitmapId inputId = new BitmapId(contactId, picture);
			
			synchronized (lock) {
				if (viewToId.containsKey(view)) {
					BitmapId loadedId = viewToId.get(view);
					
					// The view already holds this id, so its cached bitmap is reused and no load
					// is queued.
					if (loadedId.equals(contactId,picture)) {
						image = viewToImage.get(view);
						requestImage = false;
					}				
					else {
						// Another view showing the same id lends its bitmap and no load is queued;
						// the last match wins. A view with no cache entry always requests a load.
						Set<Map.Entry<ImageView,BitmapId>> allViews = viewToId.entrySet();
						for (Map.Entry<ImageView,BitmapId> e: allViews) {
							BitmapId viewId = e.getValue();
							if (viewId.equals(contactId,picture)) {
								image = viewToImage.get(e.getKey());
								requestImage = false;
							}
						}					
					}
				}
			}
			if (requestImage) addToQueue(inputId,view);
			// Until the queued load finishes, the view shows the default photo.
			if (image==null) image = PhotoUtils.getDefaultPhoto(context);
			view.setImageBitmap(image);
		}
	}
	
	public void imageLoaded(BitmapId bitmapId,ImageView view,Bitmap image) {
		// A null from the loader is replaced by the default photo, so the cache always stores a
		// bitmap.
		if (image==null) image = PhotoUtils.getDefaultPhoto(context);
		synchronized (lock) {
			viewToId.put(view,bitmapId);
			viewToImage.put(view,image);
		}
		// imageLoaded runs on the loader thread, so the view is updated through the GUI handler.
		guiThread.post(new ImageUpdate(view,image));
	}
	
	private void addToQueue(BitmapId bitmapId, ImageView imageView) {
		// After clear, the next request starts a new loader thread.
		if (workerThread==null) {
			workerThread = new ImageLoaderThread(context,this);
			workerThread.start();
		}
		workerThread.add(bitmapId,imageView);
	}
	
	public void clear() {
		if (workerThread!=null) workerThread.clear();
		workerThread = null;
		
		if (contactThread!=null) contactThread.clear();
		contactThread = null;
		
		synchronized (lock) {
			viewToId.clear();
			viewToImage.clear();
		}
	}

	/**
	 * The lookup runs off the GUI thread; its result comes back through the other showImage
	 * overload.
	 */
	public void showImage(String lookupKey, long localContactId, ImageView photo) {
		if (contactThread==null) {
			contactThread = new ContactLookupThread(context,this,guiThread);
			contactThread.start();
		}

		contactThread.add(localContactId, lookupKey, photo);
	}
}
