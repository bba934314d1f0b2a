/*
 * Logical AND over a public, mutable list of filters: a contact passes only if every filter
 * accepts it, so an empty list admits any non-null contact.
 */
package com.britevex.contacts2.container.filter;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.List;

public class CombinedFilter implements FilterInterface {

	public List<FilterInterface> filters = new ArrayList<FilterInterface>();
	
	public boolean isIncluded(Contact contact) {
		
		if (contact == null)
			return false;
		
		for (FilterInterface filter : filters) {
			if (!filter.isIncluded(contact))
				return false;
		}
		return true;
	}

}
