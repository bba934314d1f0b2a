/*
 * Shows postal addresses by writing the public type and address fields of each Postal item into a
 * freshly inflated address row.
 */
package com.britevex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.Postal;

import java.util.List;

public class PostalAdapter_v148 extends ArrayAdapter<Postal> {

    public PostalAdapter_v148(Context context, List<Postal> objects) {
        // The AddressType text id goes to the super constructor, but getView is overridden and
        // binds both text views itself.
        super(context, R.layout.item_address_entry, R.id.AddressType, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_address_entry, null);

        Postal item = getItem(position);

        TextView addressType = (TextView) row.findViewById(R.id.AddressType);
        addressType.setText(item.type);

        TextView address = (TextView) row.findViewById(R.id.Adress);
        address.setText(item.address);
        return row;
    }
}
