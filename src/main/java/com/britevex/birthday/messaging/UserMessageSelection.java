/*
 * Binds the ListView listMessageTemplates in an activity to the shared UserMessageManager list
 * through a UserMessageAdapter, and passes taps to a UserMessageSelected callback. The adapter
 * wraps the manager's own list, and refresh rebuilds it over the current one. setData and
 * clearData rewrite every message's display text and then redraw.
 */
package com.britevex.birthday.messaging;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevex.BirthdayBase.R;

public class UserMessageSelection implements AdapterView.OnItemClickListener
{
	ListView listMessageTemplates;
	UserMessageSelected selectionCallback;
	
	Activity parent;
	
	UserMessageAdapter adapter;

	public UserMessageSelection(Activity parent, UserMessageSelected selectionCallback)
	{
		this.parent = parent;
		listMessageTemplates = (ListView)parent.findViewById(R.id.listMessageTemplates);
		this.selectionCallback = selectionCallback;
		if (listMessageTemplates != null)
		{
			  // The adapter exists only when the layout has this list; onItemClick, forDeleting
			  // and refresh check for null because of this.
			  adapter = new UserMessageAdapter(parent,UserMessageManager.getInstance(parent).getMessages());
			  listMessageTemplates.setAdapter(adapter);
			  listMessageTemplates.setOnItemClickListener(this);
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (adapter != null)
		{
			if (selectionCallback != null)
			{
				
				UserMessage m = adapter.getItem(position);
				if (m != null)
				{
					selectionCallback.userMessageSelected(m);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Call only when the list was found, as the adapter is used here without a check.
	 */
	public void setData(String givenName, String familyName, String age, String birthday)
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			UserMessage m = adapter.getItem(i);
			m.updateDisplayMessage(givenName,familyName,age,birthday);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void clearData()
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			UserMessage m = adapter.getItem(i);
			m.updateDisplayMessage("","","","");
		}
		adapter.notifyDataSetChanged();
	}

	public void forDeleting()
	{
		if (adapter != null)
		{
			adapter.forDeleting();
		}
	}
	
	public void refresh()
	{
		if (adapter != null)
		{
			adapter = new UserMessageAdapter(parent,UserMessageManager.getInstance(parent).getMessages());
			listMessageTemplates.setAdapter(adapter);
			adapter.notifyDataSetChanged();			
		}
		
	}
	
}
