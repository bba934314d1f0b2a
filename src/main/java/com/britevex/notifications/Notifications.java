/*
 * Builds and posts Android notifications for contact events, and keeps a record of each one in the
 * local database. Events are filtered by how many days remain until their next occurrence. Each
 * event becomes a NotificationInfo with generated text and goes to a send method. The send method
 * gives the info a request code, either reused or new, builds the notification and posts it under
 * that code. The same request code is the notification id and the request code of its content and
 * delete PendingIntents, so all three stay linked. A notification is built one of two ways: a
 * NotificationCompat builder when default colors are on and the API level is at least 11, or
 * otherwise a TestableNotification with a custom RemoteViews layout. Stored records are later
 * reloaded to recreate notifications, refresh text that depends on the date, or remove obsolete
 * entries.
 */
package com.britevex.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;
import com.britevex.jodadateutils.Today;
import com.britevex.notifications.receivers.OnNotificationDeleted;
import com.britevex.utils.ApiLevel;
import com.britevex.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

public class Notifications {
	/**
	 * Keeps only events whose next occurrence is today, meaning zero days away. Input order is
	 * preserved, and an empty input gives an empty list.
	 */
	public static List<EventForContact> filterForNotificationsToday_v149(List<EventForContact> events) {
		List<EventForContact> eventsToday = new ArrayList<EventForContact>();
		for (EventForContact e:events) {
			int daysToBirthday = e.getDaysTillNextOccurence();
			if (daysToBirthday == 0) {
				eventsToday.add(e);
			}
		}
		return eventsToday;
	}

	/**
	 * Matches an exact day count, not a range. With earlyWarningDays 7, an event 7 days away is
	 * kept and one 3 days away is not. A value of zero or below turns warnings off and returns an
	 * empty list.
	 */
	public static List<EventForContact> filterForNotificationsInWarningPeriod_v149(List<EventForContact> events, int earlyWarningDays) {
		List<EventForContact> eventsToWarnAbout = new ArrayList<EventForContact>();
		
		if (earlyWarningDays > 0) {
			for (EventForContact e:events) {
				int daysToBirthday = e.getDaysTillNextOccurence();
				if (daysToBirthday == earlyWarningDays) {
					eventsToWarnAbout.add(e);
				}
			}
		}
		
		return eventsToWarnAbout;
	}
	
	/**
	 * Returns null when there is no context. Otherwise it builds one text from the next event
	 * date, calendar, event type and age. That text serves as both the message and the ticker
	 * text, and the result is sent as an EVENT_REMINDER.
	 */
	private static Notification sendNotificationForEvent_v149(Context context, EventForContact eventForContact, NotificationBehaviorPreference.NotificationBehavior behavior, boolean playSound, boolean vibrate) {
        if (context == null) { return null; }

        // Uses the contact's photo, or the default photo when the contact has none. The
        // custom-view path later falls back again if this is still null.
        Bitmap photo = ContactPhoto.getPhotoOrDefault(context, eventForContact.getContact());		
		
        Event event = eventForContact.getEvent();
        String eventType = eventForContact.getEventType();
		CalendarSystem calendar = event.getCalendar();
		
		String messageText = DescribeEvent.getTextForEventNotification(context, event.getDateOfNextEvent(), calendar, eventType, event.getAge());
		String tickerText = messageText;
		
		LocalDate nextEventDate = event.getDateOfNextEvent();
		int age = event.getAge();
		                
		NotificationInfo info = new NotificationInfo(
				eventForContact.getContact(), 
				nextEventDate,
				calendar,
				messageText, 
				tickerText, 
				eventType, 
				NotificationInfo.NotificationType.EVENT_REMINDER, 
				age);
		
		return sendNotification_v148(context, info, photo, behavior, playSound, vibrate);
	}

	/**
	 * Opens the local database, makes sure the info has a request code, builds the notification,
	 * closes the database and then posts. Returns the posted notification. Returns null when the
	 * notification service is unavailable or when posting throws SecurityException.
	 */
	public static Notification sendNotification_v148(Context context, NotificationInfo info, Bitmap photo, NotificationBehaviorPreference.NotificationBehavior behavior, boolean playSound, boolean vibrate) {
		LocalContactDatabase ldb = new LocalContactDatabase();

		SQLiteDatabase db = ldb.openDB(context);

		int requestCode = info.getRequestCode();
		// A value of -1 means the info has no request code yet. If a record already exists for the
		// same lookup key and contact id, its code is reused and the old record is replaced.
		// Posting under the same id then replaces that contact's earlier notification instead of
		// adding a second one. If no record exists, a fresh code comes from the database and a new
		// record is stored.
		if (requestCode==-1) {
			NotificationInfo existingInfo = NotificationInfos.getExistingRequestCode(db, info.getAndroidContactLookupKey(), info.getContactId());
			if (existingInfo == null) {
				requestCode = NotificationInfos.nextRequestCode(db);
				info.setRequestCode(requestCode);
				NotificationInfos.add(db, info);
			} else {
				requestCode = existingInfo.getRequestCode();
				info.setRequestCode(requestCode);
				NotificationInfos.remove(context, db, existingInfo);
				NotificationInfos.add(db, info);
			}
		}
		
		// This must run after the request code is settled, because the content and delete intents
		// built inside read info.getRequestCode().
		Notification notification = configureNotification(context, info, behavior, photo,
				playSound, vibrate, ldb);
        
        ldb.close();

        String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)
		        context.getSystemService(ns);
		// Returns null when the notification service is missing. In that case the database record
		// has already been written, but nothing is shown.
		if (mNotificationManager == null) {
			return null;
		}
        
        try {
        	// The request code is the notification id, so posting again with the same code updates
        	// the notification already on screen.
        	mNotificationManager.notify(requestCode, notification);
        } catch (SecurityException e) {
        	// Not allowed to access the notification manager. Ignore the error.
        	return null;
        }
        
		return notification;
	}	
	
	/**
	 * Follows the same steps as sendNotification_v148: settle the request code, build, close the
	 * database, then post. recreateNotification calls this variant, while
	 * sendNotificationForEvent_v149 calls the v148 one.
	 */
	public static Notification sendNotification_v149(Context context, NotificationInfo info, Bitmap photo, NotificationBehaviorPreference.NotificationBehavior behavior, boolean playSound, boolean vibrate) {
		LocalContactDatabase ldb = new LocalContactDatabase();

		SQLiteDatabase db = ldb.openDB(context);

		int requestCode = info.getRequestCode();
		if (requestCode==-1) {
			NotificationInfo existingInfo = NotificationInfos.getExistingRequestCode(db, info.getAndroidContactLookupKey(), info.getContactId());
			if (existingInfo == null) {
				requestCode = NotificationInfos.nextRequestCode(db);
				info.setRequestCode(requestCode);
				NotificationInfos.add(db, info);
			} else {
				requestCode = existingInfo.getRequestCode();
				info.setRequestCode(requestCode);
				NotificationInfos.remove(context, db, existingInfo);
				NotificationInfos.add(db, info);
			}
		}
		
		Notification notification = configureNotification(context, info, behavior, photo,
				playSound, vibrate, ldb);
        
        ldb.close();

        String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)
		        context.getSystemService(ns);
		if (mNotificationManager == null) {
			return null;
		}
        
        try {
        	mNotificationManager.notify(requestCode, notification);
        } catch (SecurityException e) {
        	// Not allowed to access the notification manager. Ignore the error.
        	return null;
        }
        
		return notification;
	}	
	/**
	 * Create a notification.<br>
	 * @param context
	 * @param info The complete information about the notification. Note the type is used to introduce special cases.
	 * @param behavior The behavior how notifications will be displayed
	 * @param photo the photo which is displayed.
	 * @param playSound True plays the custom sound if enabled, otherwise the default sound. False no sound at all.
	 * @param vibrate True to vibrate on new notification.
	 * @param ldb
	 * @return The generated notification.
	 */
	public static Notification configureNotification(Context context, NotificationInfo info, NotificationBehaviorPreference.NotificationBehavior behavior, Bitmap photo, boolean playSound, boolean vibrate, LocalContactDatabase ldb) {
		Notification notification;
		// Loads the color preferences first, because the static getters read below depend on that
		// load.
		NotificationColorPreference.load(context);
		
		// The builder path is used only when default colors are wanted and the API level is at
		// least 11. Custom colors, or any older device, get the hand-built notification with a
		// custom layout.
		if (NotificationColorPreference.isUseDefaultColors() && ApiLevel.atLeastApiLevel11())
			notification = createStandardNotification(context, info, behavior, photo, playSound, vibrate);
		else
		{
			long currentDateTimeInMS = Today.now().getTimeInMillis();
	        // The TestableNotification keeps the info so getInfo can return it. Its timestamp
	        // comes from Today.now() rather than the system clock.
	        TestableNotification testableNotification = new TestableNotification(com.britevex.BirthdayBase.R.drawable.ic_stat_cake_notification, info.getTickerText(), currentDateTimeInMS, info);
	        notification = testableNotification;
	        
	        // AUTO_CANCEL removes the notification when it is clicked. PERMANENT and
	        // PERMANENT_UNTIL_MANUALLY_REMOVED mark it ongoing. Any other behavior sets neither
	        // flag.
	        if (behavior == NotificationBehaviorPreference.NotificationBehavior.AUTO_CANCEL) {
	        	testableNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	        } else if ((behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT) || (behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED)) {
	        	testableNotification.flags |= Notification.FLAG_ONGOING_EVENT;
	        }
	        
	        // An enabled custom sound sets its URI and leaves DEFAULT_SOUND off. Otherwise the
	        // default sound bit is added. When playSound is false, no sound is set at all.
	        if (playSound) {
        		CustomSound sound = CustomSoundPreference.load(context);
        		if (sound.isEnabled()) {
	        		Uri location = sound.getLocation();
	        		
	        		Log.i("Notification sound", location.toString());

	        		testableNotification.sound = location;
        		} else {
        			testableNotification.defaults |= Notification.DEFAULT_SOUND;
        		}
	        }
	        if (vibrate) {
	        	testableNotification.defaults |= Notification.DEFAULT_VIBRATE;
	        }

	        CharSequence contentTitle = info.getDisplayName();
	        CharSequence contentText = info.getDisplayText();
	        PendingIntent contentIntent = createContentIntent(context, info, behavior);
	        // Sets the title, text and click intent on the legacy notification. If a photo is
	        // available, the custom view added below replaces the content view this creates.
	        testableNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	        PendingIntent deleteIntent = createDeleteIntent(context, info.getRequestCode());
	        testableNotification.deleteIntent = deleteIntent;
	        
	        // notification and testableNotification are the same object, so the custom view ends
	        // up on the instance that is returned.
	        addCustomViewToNotification(context, notification, photo, info.getDisplayName(), info.getDisplayText());
	
		}
        
        return notification;
    }

	/**
	 * Builds the intent that opens the contact details screen for the notification's contact. The
	 * request code gives each notification its own PendingIntent. FLAG_UPDATE_CURRENT refreshes
	 * the extras of an existing PendingIntent with that code instead of keeping the old ones.
	 */
	@SuppressLint("InlinedApi")
	public static PendingIntent createContentIntent(Context context,
			NotificationInfo info,
			NotificationBehaviorPreference.NotificationBehavior behavior) {
		
		final Intent notificationIntent;
		notificationIntent = new Intent();
		notificationIntent.setClassName(context.getPackageName(), "com.britevex.contacts.activities.ContactDetails");
		
		Contact contact = info.getContact();
		
		final InitEventForContact eventListView = new InitEventForContact(context);
		ContactToIntent.toIntent(notificationIntent, contact, context, eventListView);

	    // Only AUTO_CANCEL puts the request code into the opened intent; other behaviors leave
	    // that extra out.
	    if (behavior == NotificationBehaviorPreference.NotificationBehavior.AUTO_CANCEL) {
	        notificationIntent.putExtra("requestcode", info.getRequestCode());
	    }
	    
	    final PendingIntent contentIntent = PendingIntent.getActivity(context, info.getRequestCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}
	
	/**
	 * The builder path scales the photo to the large-icon size and fills in the title, text, icons
	 * and intents. It then applies sound, alert-once and click behavior before building.
	 */
	@SuppressLint("NewApi")
	private static Notification createStandardNotification(Context context, NotificationInfo info, NotificationBehaviorPreference.NotificationBehavior behavior, Bitmap photo, boolean playSound,
			boolean vibrate) {

        // Scaling happens before setLargeIcon, so the icon matches the platform's large-icon
        // dimensions. A null photo stays null.
        photo = adjustSizeToNotificationArea(context, photo);
		
        // The PendingIntent to launch our activity if the user selects this notification
        final PendingIntent contentIntent = Notifications.createContentIntent(context, info, behavior);
		PendingIntent deleteIntent = createDeleteIntent(context, info.getRequestCode());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(info.getDisplayName());
        // On this path the content text is the ticker text, not the display text that the
        // custom-view path shows.
        builder.setContentText(info.getTickerText());
        builder.setTicker(info.getTickerText());
        builder.setSmallIcon(com.britevex.BirthdayBase.R.drawable.ic_stat_cake_notification);
        builder.setLargeIcon(photo);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        
        defineSound(context, playSound, vibrate, builder);

        // Reposting under an id that is already shown updates the notification without sounding or
        // vibrating again.
        builder.setOnlyAlertOnce(true);

        defineClickBehavior(behavior, builder);
        
        Notification notification = builder.build();
		return notification;
	}

	/**
	 * Define the click behavior, e.g. if removed instantly or needs manual dismiss.
	 * @param behavior
	 * @param builder
	 */
	private static void defineClickBehavior(
			NotificationBehaviorPreference.NotificationBehavior behavior,
			NotificationCompat.Builder builder) {
		// Auto-cancel is reset to false first, so only AUTO_CANCEL switches it on. The two
		// permanent behaviors make the notification ongoing instead.
		builder.setAutoCancel(false);
        
        if (behavior == NotificationBehaviorPreference.NotificationBehavior.AUTO_CANCEL) {
        	builder.setAutoCancel(true);
        } else if ((behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT) || (behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED)) {
        	builder.setOngoing(true);
        }
	}

	/**
	 * Define Sound and vibrate.
	 * @param context
	 * @param playSound
	 * @param vibrate
	 * @param builder
	 */
	private static void defineSound(Context context, boolean playSound,
			boolean vibrate, NotificationCompat.Builder builder) {
		// Builds the defaults bit mask. For example, vibrate true and playSound true with the
		// custom sound disabled gives DEFAULT_VIBRATE | DEFAULT_SOUND. With the custom sound
		// enabled, only its URI is set, and DEFAULT_SOUND stays out so it cannot override that
		// URI.
		int defaults = 0;

        if (vibrate) {
        	defaults |= Notification.DEFAULT_VIBRATE;
        }

		if (playSound) {
    		CustomSound sound = CustomSoundPreference.load(context);
    		if (sound.isEnabled()) {
        		Uri location = sound.getLocation();
        		Log.i("Notification sound", location.toString());
    			builder.setSound(location);        			
    		} else {
    			defaults |= Notification.DEFAULT_SOUND;
    		}
        }

        // Called even when the mask is 0, which means no default sound, vibration or lights.
        builder.setDefaults(defaults);
	}
	
	/**
	 * Make sure the photo fits into the notification
	 * @param context
	 * @param photo
	 * @return
	 */
	private static Bitmap adjustSizeToNotificationArea(Context context,
			Bitmap photo) {
		// Returns null for a null photo. Otherwise it scales the photo to the platform's
		// large-icon width and height; those dimensions are float pixels cut down to int.
		Bitmap resizedPhoto;
        if (photo == null) {
        	resizedPhoto = null;
        } else {
	        Resources res = context.getResources();
	        int resizedHeight = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
	        int resizedWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_width);   
	        resizedPhoto = BitmapUtils.scaleToFit(photo, resizedWidth, resizedHeight);
        }
		return resizedPhoto;
	}

	/**
	 * Broadcasts to OnNotificationDeleted with the request code as an extra. Using the request
	 * code as the PendingIntent code keeps each notification's delete intent separate.
	 * FLAG_ONE_SHOT lets the intent fire only once.
	 */
	public static PendingIntent createDeleteIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, OnNotificationDeleted.class);
	    intent.putExtra("requestcode", requestCode);
	    PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
		return pi;
	}
	
	/**
	 * Add a custom view to he notification for more customized look of the notification.
	 * @param context
	 * @param notification in, out
	 * @param photo
	 * @param displayName
	 * @param text
	 */
	private static void addCustomViewToNotification(Context context, Notification notification, Bitmap photo, String displayName, String text) {
        if (notification==null) {return;}
        
        // Falls back to the default photo. If that is also null, no custom view is set and the
        // layout from setLatestEventInfo remains.
        if (photo==null) {
        	photo = ContactPhoto.getDefaultPhoto(context);
        }
        if (photo!=null) {
	        final int notificationImageSize = 96; // sensible Bitmap size for the notification view (used to shrink big Bitmaps).
	        // Bitmaps larger than 96 are shrunk by ensureNoLargerThan; smaller ones are passed on
	        // as they are.
	        final Bitmap imageToDraw = BitmapUtils.ensureNoLargerThan(photo, notificationImageSize);
	        
	        // use different layout for Android 2.2
	        int layout = R.layout.notification_with_image; 
			// SDK versions up to and including FROYO get the layout with a white background.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) //Android 2.2 and lower
	        {
	            layout = R.layout.notification_with_image_and_white_background;
	        }
	        
	        RemoteViews contentView = new RemoteViews(context.getPackageName(), layout);
	        contentView.setImageViewBitmap(R.id.image, imageToDraw);

	        contentView.setTextViewText(R.id.heading, displayName);
	        contentView.setTextViewText(R.id.message, text);
	       
	        notification.contentView = contentView;
	        
	        /*set color values according to user preferences*/
	        NotificationColorPreference.load(context);
	        // The user's colors are applied only when default colors are off. When default colors
	        // are on but the API level is below 11, this path still runs, and the layout keeps its
	        // own colors.
	        if (!NotificationColorPreference.isUseDefaultColors()) {
	        	contentView.setTextColor(R.id.heading, NotificationColorPreference.getHeadingColor());
		        contentView.setTextColor(R.id.message, NotificationColorPreference.getSubtitleColor());
		        contentView.setInt(R.id.layout, "setBackgroundColor",NotificationColorPreference.getBackgroundColor());
	        }
		}
	}
	
	/**
	 * Send the notification again, without sound and vibration.
	 * @param info
	 * @param context
	 */
	public static void recreateNotification(NotificationInfo info, Context context) {
		
		// Reposts with the contact's photo or the default one, the saved behavior, and no sound or
		// vibration. An info that already carries a request code skips the database lookup and is
		// reposted under the same id.
		Bitmap photo = ContactPhoto.getPhotoOrDefault(context, info.getContact());
		 
		NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
		
		sendNotification_v149(context, info, photo, behavior, false, false);
	}

	/**
	 * Check if the description of the notification depends on current time (such as in "in 8 days" should stay up to date).
	 * Update if necessary.
	 * @param context
	 * @param info In/Out: The notification info which to update if necessary.
	 */
	public static void updateNotificationText(Context context, NotificationInfo info) {
		// Recomputes the text from the stored event date. Personalized reminders use the reminder
		// text, and all other types use the event text built from calendar, type and age. The
		// database is written only when the text differs, for example when "in 8 days" becomes "in
		// 7 days" a day later.
		String typeDescription = info.getTypeDescription();
		
		LocalDate nextEvent = info.getDateOfEvent();
		
		String originalText = info.getDisplayText();
		
		final String updatedText;
		if (info.getType() == NotificationInfo.NotificationType.PERSONALIZED_REMINDER) {
			updatedText = DescribeEvent.getTextForReminder(context, nextEvent);
		} else {	
			updatedText = DescribeEvent.getTextForEventNotification(context, nextEvent, info.getCalendar(), typeDescription, info.getAge());
		}

		boolean textHasNotChanged = updatedText.equals(originalText);
		if (!textHasNotChanged) {
			info.setDisplayText(updatedText);
			
			LocalContactDatabase lcd = new LocalContactDatabase();
			SQLiteDatabase db = lcd.openDB(context);
			
			NotificationInfos.update(db, info);
						
			lcd.close();
		}
	}

	/**
	 * Send a notification for each of the given events.
	 */
	public static void sendNotificationsForEvents(Context context,
			List<EventForContact> allEvents, NotificationBehaviorPreference.NotificationBehavior behavior, boolean playSound, boolean vibrate) {
    	// Sends in list order, one post per entry.
    	for (EventForContact event:allEvents) {
    		Notifications.sendNotificationForEvent_v149(context, event, behavior, playSound, vibrate);
    	}
	}
	
	/**
	 * Recreate all notifications that have been active on the given moment
	 * @param context
	 */
	public static ArrayList<NotificationInfo> recreateActiveNotifications_v148(Context context) {
		// Unless the behavior is PERMANENT_UNTIL_MANUALLY_REMOVED, obsolete records are removed
		// first. It then loads all active records and closes the database. Each record whose
		// contact can be resolved and whose display name is not empty is reposted. Returns only
		// the infos that were reposted.
		ArrayList<NotificationInfo> recreatedNotifications = new ArrayList<NotificationInfo>();

		NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
		final boolean permanentNotifications;
		if (behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED) {
			permanentNotifications = true;
		} else {
			permanentNotifications = false;
		}
		
		LocalContactDatabase ldb = new LocalContactDatabase();

		SQLiteDatabase db = ldb.openDB(context);
		
		long timeInMillis = Today.now().getTimeInMillis();
		if (!permanentNotifications) {
			//remove obsolete notifications		
			NotificationInfos.removeObsolete(context, db, timeInMillis);
		}
		
		// The database is closed before the loop. The calls in the loop that need it
		// (updateNotificationText and the send) each open their own connection.
		ArrayList<NotificationInfo> activeNotifications = NotificationInfos.getAllActive(db);
		
		ldb.close();
		
		for (NotificationInfo info:activeNotifications) {
			// we cannot store contact objects in the database. So now we initialize the Contact parameter manually:
			if (info.getContact()==null) {
				 // The lookup keys are stored as a single string and split back into a set. The
				 // local id is also used to find the contact. An info whose contact cannot be
				 // found is skipped.
				 Set<String> lookupKeys = LookupKeys.fromString(info.getAndroidContactLookupKey());
				 long localContactId = info.getContactId();
				 Contact contact = ReadContacts.getContact(context, lookupKeys, localContactId);
				 info.setContact(contact);
			}
			
			if (info.getContact() != null) {
				//description of the event might change, e.g. "in one week"/"in 7 days" changes daily.
				if (permanentNotifications) {
					// Only notifications kept until manual removal get their text refreshed. Under
					// other behaviors, the stored text is reposted as it is.
					updateNotificationText(context, info);
				}
				
				//skip notifications without a display name
				if (info.getDisplayName().length()!=0) {
					recreateNotification(info, context);
					recreatedNotifications.add(info);
				}
			}
		}
		
		return recreatedNotifications;
	}

	/**
	 * Does nothing for PERMANENT_UNTIL_MANUALLY_REMOVED. Otherwise it removes records that are
	 * obsolete at the current time. The finally block closes the database even if the removal
	 * throws.
	 */
	public static void removeObsoleteNotifications(Context context) {
		NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
		if (behavior == NotificationBehaviorPreference.NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED) {
			return;
		}
		
		LocalContactDatabase ldb = new LocalContactDatabase();

		SQLiteDatabase db = ldb.openDB(context);
		
		try {
			long nowInMS = Today.now().getTimeInMillis();
			NotificationInfos.removeObsolete(context, db, nowInMS);
		} finally {
			ldb.close();
		}
	}
}
