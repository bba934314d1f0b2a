package com.britevex.birthday.activities.preferences;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.notifications.CustomSound;
import com.britevex.notifications.CustomSoundPreference;

import java.util.concurrent.TimeUnit;

/**
 * Row for a custom notification sound. The sound is picked through a system chooser, and the
 * result comes back through onSoundSelected.
 */
public class CustomSoundUI extends LocalUserInterface
{
	protected int ChooseSoundId;

    public CustomSoundUI(StartSubTask parent, int requestCode) {
        super(parent);
        this.ChooseSoundId = requestCode;
    }

    public void onCreate()
	{
		TextView text = (TextView)getParent().findView(R.id.CustomSound);
        if(text !=null)
        {
            CustomSound sound = CustomSoundPreference.load(getParent());

            text.setText(sound.getName());

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("audio/*");
                String heading = getParent().getResources().getString(R.string.preferences_notifications_choose_sound_heading);
                Intent c = Intent.createChooser(i,heading);
                // parent handles the result of the activity and calls our onSoundSelected() code
                getParent().startActivityForResult(c,ChooseSoundId);
                }
            });

            CompoundButton enabled = (CompoundButton)getParent().findView(R.id.CustomSoundCheckbox);
            if(enabled !=null)
            {
                enabled.setChecked(sound.isEnabled());
                enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reloaded so that a location or name saved by onSoundSelected is not
                        // overwritten with an older copy.
                        CustomSound sound = CustomSoundPreference.load(getParent());
                        sound.setEnabled(isChecked);
                        CustomSoundPreference.save(getParent(), sound);
                    }
                });
                // The checkbox can only be used once a sound location exists.
                enabled.setEnabled(sound.getLocation()!=null);
            }
        }
	}

	/**
	 * Handles the chooser result. A result without data stores a null location, which also
	 * disables the custom sound.
	 */
	public void onSoundSelected(Intent data) {
        Activity context = getParent();
		Uri uri = data.getData();
        CustomSound sound = CustomSoundPreference.load(context);
        sound.setLocation(uri);
        sound.setEnabled(sound.getLocation()!=null);
        String name = sound.nameFromUri(context);
        sound.setName(name);
        CustomSoundPreference.save(context, sound);
        // Running onCreate again refreshes the name and checkbox. The listeners are replaced, not
        // added.
        onCreate();
        Toast.makeText(context,name,Toast.LENGTH_SHORT).show();

        // Plays the chosen sound in a short notification so the user can hear it.
        sendTestNotification(context, uri);
	}

    private void sendTestNotification(Activity context, Uri uri) {
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_stat_cake_notification);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.reminder_notification_sound_check));
        builder.setAutoCancel(true);
        builder.setTicker(context.getString(R.string.reminder_notification_sound_check));
        builder.setSound(uri);

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id, so a repeated test replaces the previous notification and the delayed cancel
        // removes this one.
        final int NOTIFICATION_ID = Integer.MAX_VALUE-100;
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());

        // This Handler posts to the calling thread's looper, so this must run on a thread with a
        // Looper, such as the UI thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
        }, TimeUnit.SECONDS.toMillis(5));
    }
}
