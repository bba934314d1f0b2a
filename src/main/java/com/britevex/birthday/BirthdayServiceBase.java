package com.britevex.birthday;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.container.ContactsToEventsFilter;
import com.britevex.contacts2.container.EventsSourceInterface;
import com.britevex.contacts2.tasks.ReadContactsTask;
import com.britevex.notifications.AdditionalNotifications;
import com.britevex.notifications.RegularNotifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads contacts and events in the background, then hands them on: to the screens registered with
 * requestUpdate(Handler, ...), to the widgets queued with requestUpdate(int[]), and to the
 * notifications when a check was flagged. Callers request the wake lock before they start the
 * service; it is released when the last pending start has been handled.
 */
public class BirthdayServiceBase extends Service {
	public static final String UPDATE_ALL = "com.britevex.birthday.UPDATE_ALL";

	protected static final Object lock = new Object();
	protected static Map<UpdateEventListInterface, Handler> updateRequests = new HashMap<UpdateEventListInterface, Handler>();
	protected static Set<Integer> widgetIds = new LinkedHashSet<Integer>();
	protected static boolean checkNotifications = false;
	protected static boolean checkUserNotifications = false;
	protected static PowerManager.WakeLock wakeLock = null;

	protected UpdateWidgetsInterface widgets;

	public BirthdayServiceBase(UpdateWidgetsInterface widgets) {
		this.widgets = widgets;
	}

	public static void requestUpdate(Handler handler, UpdateEventListInterface listener) {
		synchronized (lock) {
			updateRequests.put(listener, handler);
		}
	}

	public static void removeUpdateRequest(Handler handler, UpdateEventListInterface listener) {
		synchronized (lock) {
			if (updateRequests.get(listener) == handler)
				updateRequests.remove(listener);
		}
	}

	public static void requestUpdate(int[] appWidgetIds) {
		synchronized (lock) {
			for (int widgetId : appWidgetIds)
				widgetIds.add(widgetId);
		}
	}

	public static void removeUpdateRequest(int[] appWidgetIds) {
		synchronized (lock) {
			for (int widgetId : appWidgetIds)
				widgetIds.remove(widgetId);
		}
	}

	/**
	 * One partial wake lock for all requests; it is held until the service has finished its work.
	 */
	public static void requestWakeLock(Context context) {
		synchronized (lock) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BirthdayServiceBase.class.getName());
				wakeLock.setReferenceCounted(false);
			}
			wakeLock.acquire();
		}
	}

	protected static void releaseWakeLock() {
		synchronized (lock) {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
	}

	/**
	 * The next run of the service sends the regular (midnight) notifications.
	 */
	public static void checkForNotifications() {
		synchronized (lock) {
			checkNotifications = true;
		}
	}

	/**
	 * The next run of the service sends the notifications of the user-defined time.
	 */
	public static void checkForUserNotifications() {
		synchronized (lock) {
			checkUserNotifications = true;
		}
	}

	public static ContactsAndEvents readContacts(Context context) {
		ContactsSourceInterface contacts = ReadContactsTask.getAll(context, null);
		EventsSourceInterface events = new ContactsToEventsFilter(contacts, context, new InitEventForContact(context));
		return new ContactsAndEvents(contacts, events);
	}

	/**
	 * Keeps the events whose type is selected in the widget's filter: 1 birthday, 2 anniversary,
	 * 4 other, 8 custom. A filter of 0 keeps every event.
	 */
	public static List<EventForContact> filterEventsForWidget(List<EventForContact> events, int widgetId) {
		int filter = Preferences.getWidgetFilter(widgetId);

		List<EventForContact> result = new ArrayList<EventForContact>();
		for (EventForContact event : events) {
			if (filter == 0 || (filter & typeBit(event)) != 0)
				result.add(event);
		}
		return result;
	}

	private static int typeBit(EventForContact event) {
		switch (event.getType()) {
			case BIRTHDAY:
				return 1;
			case ANNIVERSARY:
				return 2;
			case OTHER:
				return 4;
			case CUSTOM:
				return 8;
		}
		return 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DynamicBirthdayTask.updateWidget = widgets;
	}

	/**
	 * UPDATE_ALL also redraws every placed widget; a start without action redraws the queued ones.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Preferences.init(this);

		if (intent != null && UPDATE_ALL.equals(intent.getAction())) {
			List<Integer> allWidgetIds = widgets.getAllWidgetIds(this);
			synchronized (lock) {
				widgetIds.addAll(allWidgetIds);
			}
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				update(startId);
			}
		}).start();

		return START_NOT_STICKY;
	}

	protected void update(int startId) {
		synchronized (this) {
			try {
				ContactsAndEvents contacts = readContacts(this);
				List<EventForContact> events = contacts.getEventSource().getEvents();

				informListeners();
				updateWidgets(events);
				sendNotifications(events);
			} finally {
				// Only the last pending start stops the service; its run releases the wake lock.
				if (stopSelfResult(startId))
					releaseWakeLock();
			}
		}
	}

	protected void informListeners() {
		Map<UpdateEventListInterface, Handler> requests;
		synchronized (lock) {
			requests = new HashMap<UpdateEventListInterface, Handler>(updateRequests);
		}

		for (Map.Entry<UpdateEventListInterface, Handler> request : requests.entrySet()) {
			final UpdateEventListInterface listener = request.getKey();
			request.getValue().post(new Runnable() {
				@Override
				public void run() {
					listener.updateEvents();
				}
			});
		}
	}

	protected void updateWidgets(List<EventForContact> events) {
		List<Integer> ids;
		synchronized (lock) {
			ids = new ArrayList<Integer>(widgetIds);
			widgetIds.clear();
		}

		for (int widgetId : ids) {
			List<EventForContact> filteredEvents = filterEventsForWidget(events, widgetId);
			widgets.update(widgetId, filteredEvents, this);
		}
	}

	protected void sendNotifications(List<EventForContact> events) {
		boolean regular;
		boolean user;
		synchronized (lock) {
			regular = checkNotifications;
			user = checkUserNotifications;
			checkNotifications = false;
			checkUserNotifications = false;
		}

		if (regular)
			RegularNotifications.checkNotifications(this, events);
		if (user)
			AdditionalNotifications.checkForNotifications(this, events);
	}
}
