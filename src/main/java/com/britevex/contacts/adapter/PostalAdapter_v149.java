/*
 * Shows a contact's structured postal addresses from ArrayAdapter's own array. Each row gets a
 * type label resolved by the platform and the item's formatted address text. Every call inflates a
 * new row.
 */
package com.britevex.contacts.adapter;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.data.StructuredPostal;

public class PostalAdapter_v149 extends ArrayAdapter<StructuredPostal> {

	public PostalAdapter_v149(Context context, StructuredPostal[] objects) {
		super(context, R.layout.item_address_entry, R.id.AddressType, objects);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View row = inflater.inflate(R.layout.item_address_entry, null);
    	
    	StructuredPostal item = getItem(position); 
    	
    	TextView type = (TextView) row.findViewById(R.id.AddressType);
    	type.setText(postalFromType(item.getType(),item.getLabel()));
    	
    	TextView address = (TextView) row.findViewById(R.id.Adress);
    	address.setText(item.getFormattedAddress());
    	return row;    
    }
    
    /**
     * Resolves the type code through the platform's StructuredPostal label lookup, which uses
     * customLabel for the custom type, with resources taken from the adapter's context.
     */
    public String postalFromType(int type,String customLabel) {
		String result = ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(getContext().getResources(), type, customLabel).toString();		
		return result;
	}

}
