/*
 * Background worker that loads contact photos one request at a time from a shared queue and hands
 * each result to ImageManager.imageLoaded. Producers call add from other threads, and all queue
 * access is synchronized on the queue. clear empties the queue and interrupts the thread to end
 * run.
 */
package com.britevex.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.Queue;

public class ImageLoaderThread extends Thread {
	private Queue<ImageReference> imagesToLoad = new LinkedList<ImageReference>();
	Context context;
	ImageManager manager;
	
	public ImageLoaderThread(Context context, ImageManager manager) {
		this.context = context;
		this.manager = manager;
	}
	
	public void run() {
		ImageReference current = null;
		Bitmap image;
		
		try {
			while (true) {
				synchronized (imagesToLoad) {
					if (imagesToLoad.size() == 0) {
						// Waits until add or clear notifies. Interrupting a waiting thread throws
						// InterruptedException, which ends the loop.
						imagesToLoad.wait();
					}
				}

				// Catches an interrupt from clear that arrives outside wait; Thread.interrupted
				// also resets the flag.
				if (Thread.interrupted()) {
					break;
				}

				synchronized (imagesToLoad) {
					current = imagesToLoad.poll();
				}
				
				if (current != null) {
					image = null;
					
					try {
						image = PhotoUtils.getPhoto(current.id.contactId, current.id.friendUid, context);
					} catch (OutOfMemoryError e) {
						// no problem - just use the default image
					}
					// A null image is passed on as well, and imageLoaded substitutes the default
					// photo.
					manager.imageLoaded(current.id, current.view, image);
				} // endif
			} // endwhile
		} catch(InterruptedException e) {
			/* ignore; thread will be destroyed */		
		}
	}

	public void add(ImageManager.BitmapId bitmapId, ImageView view) {
		synchronized (imagesToLoad) {
			boolean updatedExisting = false;

			// Only one pending request per view is kept. A view reused for another contact
			// replaces its old id, so it loads only its newest photo.
			for (ImageReference ir : imagesToLoad) {
				if (ir.view == view) {
					ir.id = bitmapId;
					updatedExisting = true;
					break;
				}
			}
			
			if (!updatedExisting) {
				imagesToLoad.add(new ImageReference(bitmapId, view));
			}
			imagesToLoad.notifyAll();
		}
	}
	
	public void clear() {
		synchronized (imagesToLoad) {
			imagesToLoad.clear();
			imagesToLoad.notifyAll();
		}
		interrupt();
	}
	
	class ImageReference {
		public ImageManager.BitmapId id;
		public ImageView view;
		
		public ImageReference(ImageManager.BitmapId bitmapId, ImageView view) {
			this.id = bitmapId;
			this.view = view;
		}
	}
}
