package com.britevex.export.data;

import com.britevex.contacts2.Contact;

/**
 * A contact waiting for import; imported turns true once it is stored.
 */
public class ImportedContact {
	public final Contact contact;
	public boolean imported = false;

	public ImportedContact(Contact contact) {
		this.contact = contact;
	}
}
