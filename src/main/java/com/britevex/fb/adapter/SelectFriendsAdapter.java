/*
 * Backs a list where the user picks friends: each row shows a contact's display name, next date, a
 * selection checkbox, a new badge and, optionally, a photo. Rows are recycled, with their widget
 * lookups cached in a SelectFriendsViewCache kept as the row tag. Each row's checkbox listener
 * writes the choice to the database through FriendSelection and requests a refresh. As an
 * Observer, the adapter redraws the whole list when notified.
 */
package com.britevex.fb.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.contacts2.storage.local.db.FriendSelection;

import java.util.Observable;
import java.util.Observer;

public class SelectFriendsAdapter extends ArrayAdapter<Contact> implements Observer {
    Context context;
    PhotoManager manager;
    /**
     * Database handed to FriendSelection on every checkbox change; clearDatabase sets it to null.
     */
    SQLiteDatabase facebookDB;
    boolean showPhoto;

    public SelectFriendsAdapter(Context context, Contact[] contacts, PhotoManager photoManager, SQLiteDatabase db, boolean showPhoto) {
        super(context, R.layout.item_friend_selection , contacts);
        this.context = context;
        manager = photoManager;
        facebookDB = db;
        this.showPhoto = showPhoto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = initView(convertView);

        SelectFriendsViewCache rowCache = (SelectFriendsViewCache) row.getTag();

        Contact contact = getItem(position);

        rowCache.header.setText(contact.getDisplayName());

        String birthdayText = contact.getNextDate();
        rowCache.birthday.setText(birthdayText);

        boolean isSelected = contact.getFriend().isSelected();
        // Without this detach, setChecked on a recycled row would fire the old listener and store
        // this contact's state against the row's previous friend.
        rowCache.selectFriend.setOnCheckedChangeListener(null);
        rowCache.selectFriend.setChecked(isSelected);
        rowCache.selectFriend.setOnCheckedChangeListener(rowCache.onCheckedListener);
        // Rebinds the reused listener to this row's contact, so later user changes reach the right
        // friend.
        rowCache.onCheckedListener.setFriend(contact);

        // The default is INVISIBLE rather than GONE, so the badge keeps its space; it becomes
        // VISIBLE only for a friend flagged new.
        int visibility = View.INVISIBLE;
        if (contact.getFriend() != null) {
            if (contact.getFriend().isNew()) visibility = View.VISIBLE;
            else visibility = View.INVISIBLE;
        }
        if (rowCache.isNew != null) rowCache.isNew.setVisibility(visibility);

        if (showPhoto) {
            synchronized (rowCache.contactReference) {
                // When setData returns true, the default placeholder photo is shown at once and
                // the reference is queued to the PhotoManager.
                if (rowCache.contactReference.setData(contact.getAndroidContactId(), contact.getProfilePicture())) {
                    rowCache.photo.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));
                    manager.addToQueue(rowCache.contactReference);
                }
            }
        }

        // Only the last row hides its divider: with 5 items, position 4 gives GONE and positions 0
        // to 3 give VISIBLE.
        boolean dividerVisible = (position != getCount()-1);
        rowCache.divider.setVisibility((dividerVisible)?View.VISIBLE:View.GONE);
        return row;
    }

    private View initView(View convertView) {
        View row = convertView;
        // A recycled row already carries its cache tag and click listener, so it is returned as it
        // is.
        if(row != null) return row;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.item_friend_selection , null);

        SelectFriendsViewCache rowCache = new SelectFriendsViewCache();

        rowCache.photo = (ImageView) row.findViewById(R.id.photo);
        rowCache.header = (TextView)row.findViewById(R.id.heading);
        rowCache.birthday = (TextView)row.findViewById(R.id.birthday);
        rowCache.selectFriend = (CompoundButton) row.findViewById(R.id.select);
        rowCache.divider = row.findViewById(R.id.divider);
        rowCache.isNew = (TextView)row.findViewById(R.id.isNew);
        rowCache.onCheckedListener = new FriendOnCheckedChangeListener();
        rowCache.contactReference = new ContactPhotoReference(rowCache.photo);
        row.setTag(rowCache);

        row.setClickable(true);
        // Clicking the row toggles the checkbox, which fires FriendOnCheckedChangeListener and
        // stores the selection; Refresh is then requested again here.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompoundButton selectFriend = (CompoundButton) v.findViewById(R.id.select);
                if (selectFriend != null) selectFriend.toggle();
                Refresh.requested();
            }
        });

        return row;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from the observed object redraws all rows.
        notifyDataSetChanged();
    }

    public void clearDatabase() {
        facebookDB = null;
    }

    public SQLiteDatabase getDatabase() {
        return facebookDB;
    }

    static class SelectFriendsViewCache {
        public ImageView photo;
        public TextView header;
        public TextView birthday;
        public CompoundButton selectFriend;
        public View divider;
        public TextView isNew;
        public FriendOnCheckedChangeListener onCheckedListener;
        public ContactPhotoReference contactReference;
    }

    class FriendOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        Contact friend = null;

        public FriendOnCheckedChangeListener() {
        }

        public void setFriend(Contact friend) {
            this.friend = friend;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (friend != null) {
                FriendSelection.setSelected(getDatabase(), friend.getFriend(), isChecked);
                Refresh.requested();
            }
        }
    }


}
