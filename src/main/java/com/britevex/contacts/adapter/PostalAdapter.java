/*
 * Shows postal addresses, one row each, with the address type and the address text. Unlike the
 * other adapters, the list is handed to the superclass, so the count and getItem come from
 * ArrayAdapter itself. getView inflates a new row per call and fills both text fields from the
 * Postal item.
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

public class PostalAdapter extends ArrayAdapter<Postal> {
    public PostalAdapter(Context context, List<Postal> objects) {
        // The text view id given here would be used by ArrayAdapter's own getView; the override
        // below sets both fields itself.
        super(context, R.layout.item_address_entry, R.id.AddressType, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_address_entry, null);

        Postal item = getItem(position);

        TextView type = (TextView) row.findViewById(R.id.AddressType);
        type.setText(item.type);

        TextView address = (TextView) row.findViewById(R.id.Adress);
        address.setText(item.address);

        return row;
    }
}
