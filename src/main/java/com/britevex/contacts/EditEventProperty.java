/*
 * Property that holds one EventInfo and starts with no event set.
 */
package com.britevex.contacts;

import com.britevex.properties.Property;

public class EditEventProperty extends Property<EventInfo> {
	public EditEventProperty() {
		super();
		data = null;
	}
}
