package com.britevex.contacts.photos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.ImageView;

import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthday.localcontact.data.ProfilePicture;
import com.britevex.birthday.localcontact.db.LocalContactDatabase;
import com.britevex.birthday.localcontact.query.ContactQuery;
import com.britevex.contacts.db.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/** Each ContactLookupThread is used for determining which contact's photo will be shown for the specified Contact ID.
 * We will first check if the contact has a selected contact picture.
 * If it is set, the selected picture will be shown.
 * Otherwise we will load the default photo from the contact.
 *  
 * @see ImageLoaderThread
 * 
 */
public class ContactLookupThread extends Thread {
	
	ImageManager manager;
	android.os.Handler guiThread;
	Context context;
	private Queue<ContactLookup> idsToDetermine = new LinkedList<ContactLookup>();
	private ArrayList<ContactLookup> idsDetermined = new ArrayList<ContactLookup>();

	/** Constructor for the class.
	 * 
	 * @param context The context we are running in, in order to access the database.
	 */	
	public ContactLookupThread(Context context,ImageManager manager,android.os.Handler guiThread) {
		this.context = context;
		this.manager = manager;
		this.guiThread = guiThread;
	}
	
	/**
	 * The database is opened once for the life of the thread and closed in finally when the thread
	 * is interrupted.
	 */
	public void run() {
		LocalContactDatabase ldb = new LocalContactDatabase();
		SQLiteDatabase db = ldb.openDB(context);

		try {
			while (true) {
				// thread waits until there are contacts in the
				// queue to be looked up
				if (Thread.interrupted()) throw new InterruptedException();
				synchronized (idsToDetermine) {
					// A wake-up with an empty queue, whether from clear() or spurious, is
					// harmless: poll returns null and the ref check skips the work.
					if (idsToDetermine.size() == 0) {
					idsToDetermine.wait();
					}
				}

				// Always check interrupt after waking up from a lock.
				if (Thread.interrupted()) throw new InterruptedException();
				ContactLookup ref;
				synchronized (idsToDetermine) {
					ref = idsToDetermine.poll();
				}
				if (ref != null) {
					ProfilePicture picture = null;
					LocalContact contact = ContactQuery.get(db, ref.getLocalContactId());
					if (contact!=null) {
						picture = contact.getSelectedPicture();
					}
					
					String contactId = Query.idStringFromLookupKey(context, ref.getLookupKey());

					// The update goes through the GUI handler because showImage touches the view.
					guiThread.post(new ContactUpdate(manager,contactId,picture,ref.getView()));
					
					ref.picture = picture;
					ref.contactId = contactId;
					// The view is dropped so the cached result does not keep the ImageView. Repeat
					// requests post to their own view instead.
					ref.view = null;
					synchronized (idsDetermined) {
						idsDetermined.add(ref);
					}
				}
			}
		} catch (InterruptedException e) {
			// allow thread to exit
		}
		finally {
			ldb.close();
		}
	}
	
	/**
	 * An already resolved pair of local id and lookup key is answered at once from idsDetermined,
	 * without queueing or another query.
	 */
	public void add(long localContactId,String lookupKey,ImageView view) {
		synchronized (idsDetermined) {
			for (ContactLookup c:idsDetermined) {
				if (	(c.localContactId==localContactId)
						&&
						(c.lookupKey.equals(lookupKey))
					) {
					guiThread.post(new ContactUpdate(manager,c.contactId,c.picture,view));
					return;
				}
			}			
		}
		
		ContactLookup cl = new ContactLookup(localContactId,lookupKey,view);
		synchronized (idsToDetermine) {
			idsToDetermine.add(cl);
			idsToDetermine.notifyAll();
		}
	}

	/**
	 * Empties both lists and interrupts the thread, which then exits and closes its database. A
	 * finished Thread cannot be started again, so ImageManager discards it afterwards.
	 */
	public void clear() {
		synchronized (idsToDetermine) {
			idsToDetermine.clear();
			idsToDetermine.notifyAll();
		}
		
		synchronized (idsDetermined) {
			idsDetermined.clear();
		}		
		
		this.interrupt();
	}
}
