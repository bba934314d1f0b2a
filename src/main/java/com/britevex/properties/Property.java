/*
 * Named, mutable value holder whose name defaults to the runtime class name, so each subclass acts
 * as its own key in a PropertySet. set casts unchecked.
 */
package com.britevex.properties;

public class Property<ValueType> implements PropertyInterface {
	protected String name = this.getClass().getName();
	protected ValueType data;
	
	public Property() {
	}
	
	public Property(ValueType data) {
		this.data = data;
	}

	public ValueType get() {
		return data;
	}
	
	public String getName() {
		return name;
	}
	
	@SuppressWarnings("unchecked")
	public Property<ValueType> set(Object data) {
		this.data = (ValueType)(data);
		return this;
	}
	
	public String toString() {
		return name + "=" + data;
	}


}
