package com.britevex.contacts.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.Queue;

	/**
		 * This worker thread takes the bitmap id and the view
		 * to insert the image, from a queue, and attempts to
		 * load the photo for it
		 */
		public class ImageLoaderThread extends Thread {
			
			ImageManager manager;
			Context context;
			
			/**
			 * A queued request. id can be replaced while the request waits in the queue.
			 */
			class ImageReference {
				BitmapId id;
				ImageView view;
				
				public ImageReference(BitmapId bitmapId,ImageView view) {
					id = bitmapId;
					this.view = view;
				}
			}
			
			private Queue<ImageReference> imagesToLoad = new LinkedList<ImageReference>();
			
			public ImageLoaderThread(Context context,ImageManager manager) {
				this.context = context;
				this.manager = manager;
			}

			@Override
			public void run() {
				try {
					while (true) {
						// thread waits until there are images in the
						// queue to be retrieved
						synchronized (imagesToLoad) {
							if (imagesToLoad.size() == 0) {
							// Any wake-up, even with nothing queued, is handled because poll may
							// return null.
							imagesToLoad.wait();
							}
						}

						// Always check interrupt after waking up from a lock.
						if (Thread.interrupted()) throw new InterruptedException();
						ImageReference ref;
						synchronized (imagesToLoad) {
							ref = imagesToLoad.poll();
						}
						if (ref != null) {
							Bitmap image = null;
							try {
								image = PhotoUtils.getPhoto(ref.id.getContactId(),ref.id.getPicture(),context);
							}
							catch (OutOfMemoryError e) {
								// image stays null, the default photo is used instead
							}

							// Called on this worker thread. imageLoaded substitutes the default
							// photo for null and posts the view change to the GUI handler.
							manager.imageLoaded(ref.id,ref.view,image);
						}
					}
				} catch (InterruptedException e) {
					// allow thread to exit
				}
			}
			
			/**
			 * If the view is already queued, its id is replaced instead of adding a second entry.
			 * Only the newest request per view gets loaded.
			 */
			public void add(BitmapId bitmapId, ImageView view) {
				synchronized (imagesToLoad) {
					boolean updatedExisting = false;
					
					for (ImageReference ref:imagesToLoad) {
						if (ref.view==view) {
							ref.id = bitmapId;
							updatedExisting = true;
							break;
						}
					}
					
					if (!updatedExisting) imagesToLoad.add(new ImageReference(bitmapId, view) );
					imagesToLoad.notifyAll();
				}
			}

			/**
			 * interrupt ends a pending wait with InterruptedException, so run exits.
			 */
			public void clear() {
				synchronized (imagesToLoad) {
					imagesToLoad.clear();
					imagesToLoad.notifyAll();
				}
				this.interrupt();
			}
		}
