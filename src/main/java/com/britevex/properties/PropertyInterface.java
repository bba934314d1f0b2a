/*
 * Minimal contract for a named value that can be read and replaced.
 */
package com.britevex.properties;

public interface PropertyInterface {

	public Object get();
	public String getName();
	public PropertyInterface set(Object data);
}
