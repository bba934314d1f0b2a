/*
 * Removes the friends returned by DownloadFriendsThread.readFriends from local contacts on a
 * background thread, then on the UI thread shows a short completion toast and requests a refresh.
 */
package com.britevex.fb;

import android.content.Context;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.storage.WriteLocalContacts;

import java.util.List;

public class ClearFriendsTask extends TestableAsyncTask<Context,Integer,Context>
{
	@Override
	protected Context doInBackground(Context... params) {
		Context currentContext= params[0];
		ContactsSource facebookFriends = DownloadFriendsThread.readFriends(currentContext);

		WriteLocalContacts wlc=new WriteLocalContacts(currentContext);
		List<Contact> list=facebookFriends.getContacts();
		wlc.remove(list);
		// The context is passed through as the result because onPostExecute needs it for the toast
		// and its string lookup.
		return currentContext;
	}
	
	@Override
	protected void onPostExecute(Context currentContext) {
		Toast.makeText(currentContext, currentContext.getString(R.string.preferences_social_networks_clear_completed), Toast.LENGTH_SHORT).show();
		Refresh.requested();
	}
}
