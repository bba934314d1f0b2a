/*
 * Map of properties keyed by name. set stores under property.getName(), while get, getValue and
 * remove look up by Class.getName(). The two keys match only when a property keeps its default
 * name from Property. A second property with the same name replaces the first.
 */
package com.britevex.properties;

import java.util.HashMap;

public class PropertySet {
	
	HashMap<String,PropertyInterface> properties = new HashMap<String,PropertyInterface>();
	
	public void set(PropertyInterface property) {
		properties.put(property.getName(),property);
	}
	
	@SuppressWarnings("unchecked")
	public <Type extends PropertyInterface> Type get(Class<Type> property) {
		Object object = properties.get(property.getName());
		if (object == null) object = null;
		return (Type)object;
	}
	
	public <Value,Type extends Property<Value>> Value getValue(Class<Type> property) {
		Type object = get(property);
		// Returns null both when the property is absent and when its value is null.
		return (object == null)?null:object.get();
	}

	public <Type extends PropertyInterface> void remove(Class<Type> property) {
		properties.remove(property.getName());
	}
	
	public void clear() {
		properties.clear();
	}
	
	public String toString() {
		return properties.toString();
	}
}
