/*
 * Combines Android contacts with locally stored contacts through persisted links keyed by Android
 * lookup keys. Local contacts not yet checked are first matched to unlinked Android contacts by
 * case-insensitive given and family name, and the new links are written in one transaction. Each
 * local contact then absorbs the Android contacts its merged links point to. Links whose key no
 * longer resolves are dropped from the contact and the database, and unclaimed Android contacts
 * are appended after the local ones. Finally the display-name preference is applied to every
 * resulting contact.
 */
package com.britevex.contacts2.merge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.displayname.DisplayName;
import com.britevex.contacts2.preferences.DisplayNamePreference;
import com.britevex.contacts2.storage.local.db.DataTable;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MergeAndroidContacts {
	public static List<Contact> contactsWithLocalContacts(Context context, List<Contact> androidContacts,List<Contact> localContacts) {
		List<Contact> contacts = androidContacts;
		// With no local contacts, the Android list itself is returned and no links are created.
		if (localContacts.size() != 0) contacts = mergeAndroidContacts(context, androidContacts, localContacts);
		
		DisplayName dn = DisplayNamePreference.load(context);
		for (Contact cd : contacts)	dn.updateName(cd);
		
		return contacts;
	}
	
	private static List<Contact> mergeAndroidContacts(Context context, List<Contact> androidContacts, List<Contact> localContacts) {
		List<Contact> contacts = new ArrayList<Contact>(androidContacts.size());
		// This runs first so that links created for newly matched contacts are already on the
		// local contacts when the loop below reads them.
		checkIfAllLocalContactsAreMerged(context, androidContacts, localContacts);
		Map<String, Contact> lookupKeyToAndroidContact = createLookupKeyLookupTable(androidContacts);
		List<LinkToAndroidContact> brokenLinks = new ArrayList<LinkToAndroidContact>();
		for (Contact lc : localContacts) {
			Iterator<LinkToAndroidContact> iterator = lc.getLinkToAndroidContacts().iterator();
			while (iterator.hasNext()) {
				LinkToAndroidContact link = iterator.next();
				if (link.isMerged()) {
					String lookupKey = link.getLookupKey();		
					Contact ac = lookupKeyToAndroidContact.get(lookupKey);
					// A link whose key is missing from the current Android contacts is collected
					// as broken instead of being merged.
					if (ac==null) brokenLinks.add(link);
					else  lc.addAndroidContact(ac, link.isDisplayNameSource());
					
					// Removing the claimed Android contact keeps it from being appended again on
					// its own at the end; this changes the caller's list.
					androidContacts.remove(ac);
				}
			}
			// Broken links are taken off the local contact in memory here and deleted from the
			// database after the loop.
			iterator = brokenLinks.iterator();
			while (iterator.hasNext()) {
				LinkToAndroidContact link = iterator.next();
				lc.removeLink(link);
			}
			
			contacts.add(lc);
		}
		// Whatever remains of the Android list was not claimed by any local contact.
		for (Contact ac : androidContacts) contacts.add(ac);
		
		removeBrokenLinks(context, brokenLinks);
		
		return contacts;
	}
	
	public static Contact contactsWithLocalContact(Context context,java.util.List<Contact> androidContacts,Contact localContact) {
		DisplayName dn = DisplayNamePreference.load(context);
		Contact contact;
		// The result is null only when there is neither an Android nor a local contact.
		if (androidContacts.isEmpty() && localContact==null) contact = null;
		else if (localContact==null) {
			// Without a local contact, the first Android contact absorbs the others; with three
			// contacts, the second and third are merged into the first.
			contact = androidContacts.get(0);
			for (int i=1;i<androidContacts.size();i++) contact.mergeContact(androidContacts.get(i));
			dn.updateName(contact);
		} else {
			// Otherwise the local contact absorbs every Android contact, in list order.
			for (Contact androidContact : androidContacts) localContact.mergeContact(androidContact);
			dn.updateName(localContact);
			contact = localContact;
		}
				
		return contact;
	}
	
	private static void removeBrokenLinks(Context context, List<LinkToAndroidContact> brokenLinks) {
		if (!brokenLinks.isEmpty()) {
			LocalContactDatabase lcd = new LocalContactDatabase();
			// Each delete uses the link's row id, and the database is closed in finally even if a
			// delete throws.
			try {
				SQLiteDatabase db = lcd.openDB(context);
				for (LinkToAndroidContact link : brokenLinks) {
					DataTable.remove(db, link.getRowId());				
				}
			} finally {
				lcd.close();
			}						
		}		
	}
	
	public static Map<String,Contact> createLookupKeyLookupTable(List<Contact> androidContacts) {
		Map<String,Contact> lookupTable = new HashMap<String, Contact>(androidContacts.size());
		for (Contact ac : androidContacts) {
			Set<String> lookupKeys = ac.getLookupKeys();
			// A lookup key shared by two contacts maps to the later one in list order, because put
			// overwrites.
			for (String lookupKey : lookupKeys) lookupTable.put(lookupKey, ac);
		}		
		return lookupTable;
	}
	
	private static void checkIfAllLocalContactsAreMerged(Context context, List<Contact> androidContacts, List<Contact> localContacts) {
		// 1. Identify local contacts for which matching android contacts have to be found
		// 2. Identify android contacts that are not merged.		
		// 3. For local contact find matching android contacts (if possible)
		
		List<Contact> localContactsToBeMerged = new ArrayList<Contact>();
		
		// Only local contacts for which isMerged is false need matching; when there are none, the
		// database is not opened.
		for (Contact lc : localContacts) if (lc.isMerged() == false) localContactsToBeMerged.add(lc);
		if (!localContactsToBeMerged.isEmpty()) {

			LocalContactDatabase lcd = new LocalContactDatabase();
			SQLiteDatabase db = lcd.openDB(context);
			try {
				// Keys are gathered from all local contacts, so an Android contact already linked
				// to any of them is left out of the candidates.
				Set<String> matchedAndroidContacts = determineMatchedAndroidContacts(localContacts);
				
				List<Contact> androidContactsToMergeWith = determineNotMergedAndroidContacts(androidContacts, matchedAndroidContacts);
				
				// All link rows written below commit together; if anything throws, endTransaction
				// in finally rolls them back because setTransactionSuccessful was not reached.
				db.beginTransaction();
				
				for (Contact lc : localContactsToBeMerged) {	
					List<Contact> matchingAndroidContacts = findMatchingContacts(lc,androidContactsToMergeWith);
					if (matchingAndroidContacts.size()==0) markContactAsChecked(db, lc);
					else for (Contact ac : matchingAndroidContacts) {
						addLinkToContact(db, lc, ac);
						// A matched Android contact leaves the pool, so a later local contact with
						// the same names cannot claim it.
						androidContactsToMergeWith.remove(ac);
					}						
				}
			
				db.setTransactionSuccessful();
				
			} finally {
				db.endTransaction();
				lcd.close();
			}		
		}		
	}
	
	private static List<Contact> findMatchingContacts(Contact localContact,List<Contact> androidContactsToMergeWith) {
		List<Contact> result = new ArrayList<Contact>();
		
		// Local names are lowercased without a null guard and must be non-null, while Android
		// names pass through ensureNotNull first. A local given "Anna" and family "Berg" matches
		// an Android "ANNA" and "berg".
		String localGivenName = localContact.getGivenName().toLowerCase();
		String localFamilyName = localContact.getFamilyName().toLowerCase();
		
		for (Contact anroidContact : androidContactsToMergeWith) {
			String androidGivenName = StringUtils.ensureNotNull(anroidContact.getGivenName()).toLowerCase();
			String androidFamilyName = StringUtils.ensureNotNull(anroidContact.getFamilyName()).toLowerCase();
			// Both given and family names must match; middle names are ignored.
			if (localGivenName.equals(androidGivenName) && localFamilyName.equals(androidFamilyName)) result.add(anroidContact);
		}
		
		return result;
	}
		
	public static void addLinkToContact(SQLiteDatabase db,Contact lc, Contact ac) {
		// Each call stores one NOT_MERGED row plus one MERGED row per lookup key; an Android
		// contact with two keys adds three links to the local contact.
		markContactAsChecked(db, lc);
						
		for (String lookupKey : ac.getLookupKeys()) {
			LinkToAndroidContact link = new LinkToAndroidContact();
			link.setMergeState(LinkToAndroidContact.MergeState.MERGED);
			link.setLookupKey(lookupKey);
			link.setDisplayName(lc.getDisplayName());
			link.setContactId(lc.getLocalContactId());
			
			// Each link is written to the database and also added to the contact in memory.
			LinkToAndroidContacts.add(db, link);
			
			lc.addLinkToAndroidContact(link);
		}
	}
	
	public static void markContactAsChecked(SQLiteDatabase db,Contact lc) {
		// This link has no lookup key, only the state and the local contact id.
		LinkToAndroidContact link = new LinkToAndroidContact();
		link.setMergeState(LinkToAndroidContact.MergeState.NOT_MERGED);
		link.setContactId(lc.getLocalContactId());
		
		LinkToAndroidContacts.add(db, link);
		
		lc.addLinkToAndroidContact(link);		
	}
	
	public static List<Contact> determineNotMergedAndroidContacts(List<Contact> androidContacts,Set<String> matchedAndroidContacts) {
		// The size is only a capacity estimate. Subtracting a key count from a contact count can
		// go negative; 3 contacts and 5 keys give -2, which falls back to 10.
		int preferedSize = androidContacts.size() - matchedAndroidContacts.size();
		if (preferedSize<0) preferedSize = 10;
		List<Contact> androidContactsToMergeWith = new ArrayList<Contact>(preferedSize);
		for (Contact ac : androidContacts) {
			boolean alreadyMerged = false;
			// A single already-linked key is enough to exclude the whole Android contact.
			for (String lookupKey : ac.getLookupKeys()) {
				if (matchedAndroidContacts.contains(lookupKey) == true) {
					alreadyMerged = true;
					break;
				}
			}
			if (alreadyMerged == false) androidContactsToMergeWith.add(ac);
		}
		return androidContactsToMergeWith;
	}
	
	public static Set<String> determineMatchedAndroidContacts(List<Contact> localContacts) {
		Set<String> matchedAndroidContacts = new HashSet<String>();
		for (Contact lc : localContacts) {
			// The result is the union of link lookup keys across all local contacts, with
			// duplicates collapsed by the set.
			Set<String> lookupKeys = lc.getLinkLookupKeys();
			for (String lookupKey : lookupKeys) matchedAndroidContacts.add(lookupKey);
		}		
		return matchedAndroidContacts;
	}	
}
