/*
 * Base type that just carries a descriptor string naming the kind of record.
 */
package com.britevex.contacts.data;

public class GenericData {
	protected String descriptor =""; 
	
	public GenericData(String descriptor) {
		this.descriptor=descriptor;
	}
	

	public String getDescriptor() {
		return this.descriptor;
	}
}
