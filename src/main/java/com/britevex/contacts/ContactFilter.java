/*
 * Filters a contact list by display name for a ContactAdapter, as an Android Filter.
 * performFiltering builds a new list through filterData, and publishResults hands that list to the
 * adapter and tells it to redraw. The source list is held by reference and is not modified here.
 */
package com.britevex.contacts;

import android.text.TextUtils;
import android.widget.Filter;

import com.britevex.contacts.adapter.ContactAdapter;
import com.britevex.contacts.data.ContactData;

import java.util.ArrayList;

public class ContactFilter extends Filter {

	ArrayList<ContactData> data;
	
	ContactAdapter parent;
	
	public ContactFilter(ArrayList<ContactData>data, ContactAdapter parent) {
		this.data = data;
		// A null list is replaced by an empty one, so filterData can iterate without null checks.
		if (data==null) this.data = new ArrayList<ContactData>(); 
		this.parent = parent;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        
        ArrayList<ContactData> filtered = filterData(constraint); 
        
        results.count = filtered.size();
        results.values = filtered;
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		ArrayList<ContactData> filtered = ((ArrayList<ContactData>)results.values); 
		parent.setFilteredData(filtered);
		parent.notifyDataSetChanged();
	}

	public ArrayList<ContactData> filterData(CharSequence constraint) {
		ArrayList<ContactData> filtered = new ArrayList<ContactData>();

		// Null or empty input copies every contact. Otherwise the match is a case-insensitive
		// substring test: "an" matches both "Ann" and "Joanna".
		if (TextUtils.isEmpty(constraint)) {
			filtered.addAll(data);
		}
		else {
			String loCaseConstraint = constraint.toString().toLowerCase();
			for (ContactData d : data) {
				if (d.getDisplayName().toLowerCase().contains(loCaseConstraint)) {
					filtered.add(d);
				}
			}
		}
		return filtered;
	}

	public ArrayList<ContactData> getData() {
		return data;
	}

}
