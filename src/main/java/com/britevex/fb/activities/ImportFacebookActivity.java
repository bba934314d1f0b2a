/*
 * Shows progress while a DownloadFriendsThread reads the friend list and then pictures, and
 * returns a result to the caller. onCreate checks connectivity first, and only when online does it
 * build the layout and start the thread, so the view fields stay null when offline. The thread's
 * callbacks call resetProgress, then updateUI for each progress value, and on completion
 * loadingFinished, which sets the result by friend count and closes the screen. The thread field
 * is shared by importFriends, onSkip, onDestroy and the completion callback, which cancel or clear
 * it.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.fb.DownloadFriendsResult;
import com.britevex.fb.DownloadFriendsThread;
import com.britevex.utils.ApplicationMode;
import com.britevex.utils.TextUtils;

import java.util.List;

public class ImportFacebookActivity extends StartSubTask {
    /**
     * Scale of the progress bar: updateUI maps the current friend index into the range 0 to this
     * value.
     */
    protected static final int PROGRESS_MAX_VALUE = 1000;


    ProgressBar progressBar = null;

    TextView importHeading;
    TextView percentageText;
    PhotoManager manager;
    ImageView photo;

    protected final Handler handler = new Handler();
    DownloadFriendsThread thread;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Canceled by default, so a back press or an early finish reports failure to the caller.
        setResult(Activity.RESULT_CANCELED);

        setMenuVisible(R.id.menu_skip, false);
        setUseFadeOutInsteadOfSlide(true);

        // Created before the online check; updateUI uses it to load the latest friend photo into
        // the ImageView.
        manager = new PhotoManager(ImportFacebookActivity.this,new Handler(), new ContactPhoto());
        // When offline, checkIfOnlineAndShowToast has already called finish, so the layout is
        // never set and no download starts.
        if (checkIfOnlineAndShowToast()) {
            initUI();
            importFriends();
        }
    }

    protected void initUI() {
        setContentView(R.layout.activity_facebook_import_friends);
        setMenuResourceId(R.menu.menu_skip_screenshot);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN,ActionbarActions.AppIcon.BACK);
        setResult(Activity.RESULT_CANCELED);

        importHeading = (TextView)findView(R.id.importHeading);
        percentageText = (TextView)findView(R.id.percentageText);
        progressBar = (ProgressBar)findView(R.id.progressBar);

        photo = (ImageView)findView(R.id.photo);
        photo.setVisibility(View.INVISIBLE);
    }

    private void importFriends() {
        // Cancels any earlier download so that only one thread reports into the views.
        if (thread != null) {
            thread.cancel(true);
            thread = null;
        }

        thread = new DownloadFriendsThread(this) {
            @Override
            protected void onPreExecute() {
                resetProgress();
            }

            @Override
            protected void onProgressUpdate(DownloadFriendsResult... values) {
                // Only the first progress value is shown; an empty call is ignored.
                if (values.length==0) return;
                DownloadFriendsResult result = values[0];
                updateUI(result);
            }

            @Override
            protected void onCancelled(DownloadFriendsResult result) {
                // Cancellation closes the screen with whatever result was last set; onSkip sets
                // RESULT_OK before it finishes.
                finish();
            }

            @Override
            protected void onPostExecute(DownloadFriendsResult result) {
                // RESULT_OK is provisional: loadingFinished replaces it with RESULT_CANCELED when
                // no friends were read.
                setResult(Activity.RESULT_OK);
                updateUI(result);
                loadingFinished(result);
                thread = null;
                Refresh.requested();
            }
        };

        thread.execute();
    }


    /**
     * Called before the download starts: friend-reading heading, placeholder text and an empty
     * bar.
     */
    protected void resetProgress() {
        importHeading.setText(R.string.sync_facebook_read_friends);
        percentageText.setText(R.string.undefined_value);
        progressBar.setMax(PROGRESS_MAX_VALUE);
        progressBar.setProgress(0);
    }

    /**
     * importFriends false marks the picture phase, and only then does the skip menu item become
     * visible.
     */
    protected void updateUI(DownloadFriendsResult result) {
        if (result.importFriends) {
            importHeading.setText(R.string.sync_facebook_read_friends);
        } else {
            importHeading.setText(R.string.sync_facebook_read_pictures);
            setMenuVisible(R.id.menu_skip, true);
        }

        if (result.numberOfFriends == 0) {
            percentageText.setText(R.string.undefined_value);
        } else {
            // Example: friend 30 of 120 gives 30 / 120 * 1000 = 250; an index past the count is
            // clamped to 1000 below.
            int value = (int) (result.currentFriendIndex / (float) result.numberOfFriends * 1000.0f);
            if (value > PROGRESS_MAX_VALUE) value = PROGRESS_MAX_VALUE;
            progressBar.setProgress(value);

            // Fills the placeholders named x and y in the localized text with the index and the
            // count.
            String currentProgressText = getResources().getString(R.string.x_of_y);
            currentProgressText = TextUtils.replaceParam("x",result.currentFriendIndex,currentProgressText);
            currentProgressText = TextUtils.replaceParam("y",result.numberOfFriends,currentProgressText);

            // Integer division: 1536 bytes shows as 1 Kb, and anything under 1024 bytes adds no
            // suffix.
            int kbDownloaded = result.downloadedNumberOfBytes / 1024;
            if (kbDownloaded > 0) {
                currentProgressText += " ("+kbDownloaded+"Kb)";
            }

            percentageText.setText(currentProgressText);

            // Shows the image view and queues the latest photo from the result through the photo
            // manager.
            if (result.hasPhotos()) {
                photo.setVisibility(View.VISIBLE);
                ContactPhotoReference photoReference = new ContactPhotoReference(photo);
                photoReference.setData(-1L,result.getLastPhoto());
                manager.addToQueue(photoReference);
            }
        }
    }


    @Override
    protected void onSkip() {
        // Skipping cancels the download but still reports RESULT_OK, so the caller carries on with
        // what was read so far.
        if (thread != null) {
            thread.cancel(true);
            thread = null;
        }
        setResult(Activity.RESULT_OK);
        finish();
		Refresh.requested();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download so it stops reporting into this destroyed screen.
        if (thread != null) thread.cancel(true);
        thread = null;
    }


    /**
     * Returns false after showing a toast and finishing with RESULT_CANCELED when there is no
     * connection.
     */
    protected boolean checkIfOnlineAndShowToast() {
        boolean online = true;
        if (!isOnline()) {
            online = false;
            Toast toast = Toast.makeText(this, R.string.setup_facebook_no_internet_error, Toast.LENGTH_LONG);
            toast.show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return online;
    }


    protected void loadingFinished(DownloadFriendsResult result) {
        // A null result leaves the result set by onPostExecute and keeps the screen open.
        if (result==null) return;

        List<Contact> friends = result.getFriends().getContacts();

        thread = null;
        // An empty friend list reports RESULT_CANCELED, which ends ImportFriendsWorkflow.
        if (friends.size()==0) {
            setResult(Activity.RESULT_CANCELED);
        }	else {
            setResult(Activity.RESULT_OK);
        }

        finish();


    }

    public boolean isOnline() {
        // Debug-signed builds always count as online and skip the network check.
        if (ApplicationMode.isDebugSigned(this)) {
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and therefore offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
