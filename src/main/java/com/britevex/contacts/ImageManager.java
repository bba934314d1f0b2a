/*
 * Shows contact photos in ImageViews, serving them from in-memory maps when it can and otherwise
 * queueing a load on one lazily started ImageLoaderThread. showImage sets the default photo at
 * once. The worker later calls imageLoaded, which records the bitmap for the view and posts an
 * ImageUpdate to the handler, so the view is changed on that handler's thread. The view maps are
 * shared between these threads and guarded by lock.
 */
package com.britevex.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stellt Methoden bereit, um Bilder der Kontakte zu laden.
 * 
 * Realisiert ein dreistufiges Caching:
 * 
 * 1. Verwende das Bitmap, das in entsprechenden View steht 
 * 2. Verwende das Bitmap, das fuer den entsprechenden Kontakt steht (insbes. wenn mehr)
 * 3. Besorge das Bild fuer den Kontakt
 */

public class ImageManager {
	public Object lock = new Object();

    /**
     * Records the bitmap and the id last loaded into each view; imageLoaded writes both maps
     * together.
     */
    protected HashMap<ImageView, Bitmap> viewToImage = new HashMap<ImageView, Bitmap>();
    protected HashMap<ImageView, BitmapId> viewToId = new HashMap<ImageView, BitmapId>();
    
    protected HashMap<BitmapId, Bitmap> idToImage = new HashMap<BitmapId, Bitmap>();

    protected Context context;

    ImageLoaderThread workerThread = null;
    Handler guiThread;
    
    public ImageManager(Handler rootThread, Context context) {
        this.context = context;
        this.guiThread = rootThread;
    }

    /**
     * BitmapId turns null ids into empty strings.
     */
    public void showImage(String contactId, String friendUid, ImageView imageView) {
    	BitmapId bitmapId;
    	
    	if (imageView == null) {
    		return;
    	}
         
        Bitmap bmp = null;
        boolean requestImage = true;
        
        bitmapId = new BitmapId(contactId, friendUid);
        
        synchronized(lock) {
            //  Erster Versuch: Verwende das Bitmap, das in entsprechenden View steht
        	if (viewToId.containsKey(imageView)) {
        		BitmapId loadedId = viewToId.get(imageView); 
        		
        		if (loadedId.equals(contactId, friendUid)) {
        			bmp = viewToImage.get(imageView);
        			requestImage = false;
        		} else {
        			//  Zweiter Versuch: Verwende das Bitmap, das fuer den entsprechenden Kontakt steht (insbes. wenn mehr)
        			Set<Map.Entry<ImageView, BitmapId>> allViews = viewToId.entrySet();
        			BitmapId viewId;
        			
        			// Takes the bitmap of any other view already showing the same contact, so that
        			// photo is not loaded a second time.
        			for (Map.Entry<ImageView, BitmapId> e : allViews) {
        				viewId = e.getValue();
        				if (viewId.equals(contactId, friendUid)) {
        					bmp = viewToImage.get(e.getKey());
        					requestImage = false;
        				}
        			}
        		}
        	}
        
        }

        // Dritter Versuch: Besorge das Bild fuer den Kontakt
        if (requestImage) {
        	addToQueue(bitmapId, imageView);
        }
        
        // Until the worker answers, the view shows the default photo.
        if (bmp == null) {
            bmp = PhotoUtils.getDefaultPhoto(context);
        }

        imageView.setImageBitmap(bmp);    	
    }

    public void imageLoaded(BitmapId bitmapId, ImageView view, Bitmap bmp) {
    		if (bmp == null) {
    			bmp = PhotoUtils.getDefaultPhoto(context);
    		}

    		synchronized (lock) {
    			viewToId.put(view, bitmapId);
    			viewToImage.put(view, bmp);
    		}
    		
    		// The bitmap is posted through the handler rather than set here on the worker thread.
    		guiThread.post(new ImageUpdate(view, bmp));
    }

 
    private void addToQueue(BitmapId bitmapId, ImageView view) {
        if (workerThread == null) {
        	workerThread = new ImageLoaderThread(context, this);
        	workerThread.start();
        }
        
        workerThread.add(bitmapId, view);
    }

    /**
     * Drops the worker and both view maps, and the next request starts a fresh worker. The maps
     * are kept when no worker was ever started.
     */
    public void clear() {
    	if (workerThread != null) {
    		workerThread.clear();
    		workerThread = null;
    	
    		synchronized (lock) {
    			viewToId.clear();
    			viewToImage.clear();
    		}
    	}
    }
    
    static class BitmapId {
    	public String contactId;
    	public String friendUid;
    	
    	public BitmapId(String contactId, String friendUid) {
    		this.contactId = contactId;
    		this.friendUid = friendUid;
    		
    		// Nulls become "" so that equals can dereference the fields.
    		if (this.contactId == null) {
    			this.contactId = "";
    		}
    		
    		if (this.friendUid == null) {
    			this.friendUid = "";
    		}
    	}
    	
    	public boolean equals(String contactId, String friendUid) {
    		return (this.contactId.equals(contactId)) && (this.friendUid.equals(friendUid));
    	}
    }
    
}
