/*
 * Contact-data entry of the EXCLUSION MIME type, built with null common data.
 */
package com.britevex.contacts2.data;

public class Exclusion extends ContactDataBase {

	public Exclusion() {
		super(DataMimeType.EXCLUSION,null);
	}
}
