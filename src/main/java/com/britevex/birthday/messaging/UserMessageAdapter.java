/*
 * Draws one row per message template, showing its name and filled-in text, plus a delete checkbox
 * that appears only after forDeleting. Rows are reused, and their child views are cached in the
 * row's tag. The checkbox is bound to the current message on each pass, so checking it sets that
 * message's selection flag.
 */
package com.britevex.birthday.messaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;

import java.util.List;

public class UserMessageAdapter extends ArrayAdapter<UserMessage> {
	boolean isDeleteMode = false;
	
	public UserMessageAdapter(Context context, List<UserMessage> messages) {
		super(context, R.layout.item_message_template, R.id.Name, messages);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserMessage m = getItem(position);
		// A null item leaves v null, and null is what gets returned.
		View v = null;
		if (m!=null) {
			LayoutInflater inflater = null;
			UserMessageAdapterViewCache viewCache = null;
			if (convertView==null) {
				inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_message_template, null);
			} else {
				v = convertView;
				viewCache = (UserMessageAdapterViewCache)convertView.getTag();
			}
			
			if (viewCache==null) {
				viewCache = new UserMessageAdapterViewCache();
				viewCache.name = (TextView)v.findViewById(R.id.Name);
				viewCache.template = (TextView)v.findViewById(R.id.Template);
				viewCache.deleteMessage = (CheckBox)v.findViewById(R.id.deleteTheMessage);
				
				v.setTag(viewCache);
			}

	        if (viewCache.name!=null) viewCache.name.setText(m.getName());
	        if (viewCache.template!=null) viewCache.template.setText(m.getDisplayMessage());
	        if (viewCache.deleteMessage!=null) {
	        	int displayMode = isDeleteMode?View.VISIBLE:View.GONE;
	        	viewCache.deleteMessage.setVisibility(displayMode);
				// The old listener is removed before setChecked, so restoring a recycled row's
				// state does not flip the flag of the message that row showed before.
				viewCache.deleteMessage.setOnCheckedChangeListener(null);
				viewCache.deleteMessage.setChecked(m.isSelected());
				// The message is carried in the checkbox tag, so the listener acts on whichever
				// message the row now shows.
				viewCache.deleteMessage.setTag(m);
				viewCache.deleteMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						UserMessage m = (UserMessage)buttonView.getTag();
						m.setSelected(isChecked);
					}
				});
	        }
			// In delete mode a tap anywhere on the row toggles the checkbox, which fires the
			// listener above and updates the flag.
			if (isDeleteMode) {
		        v.setClickable(true);
		        v.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		            	CompoundButton deleteMessage = (CompoundButton)view.findViewById(R.id.deleteTheMessage);
		            	deleteMessage.toggle();
		            }
		        });
			}
			
		}
		
		return v;
	}

	public void forDeleting() {
		isDeleteMode = true;
	}

	class UserMessageAdapterViewCache {
		public TextView name;
		public TextView template;
		public CheckBox deleteMessage;
	}
}
