package com.britevex.contacts2.data;

/**
 * Debug switch of the contact query, held in memory only (SectionContactQuery).
 */
public class ContactQueryDebug {
	public static boolean enabled = false;
}
