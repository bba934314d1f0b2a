package com.britevex.eventbus;

import com.squareup.otto.Bus;

/**
 * The application's one event bus. Activities and fragments register while they live, and events
 * posted here reach their @Subscribe methods.
 */
public class ActivityRegistry {
	protected static ActivityRegistry instance = null;

	protected Bus bus = new Bus();

	public static ActivityRegistry getInstance() {
		if (instance == null)
			instance = new ActivityRegistry();
		return instance;
	}

	public void register(Object object) {
		bus.register(object);
	}

	public void unregister(Object object) {
		bus.unregister(object);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
