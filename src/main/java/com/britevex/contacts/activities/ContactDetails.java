/*
 * Concrete contact details screen whose behavior comes entirely from ContactDetailsBase.
 */
package com.britevex.contacts.activities;

public class ContactDetails extends ContactDetailsBase {
}
