/*
 * Clears the stored friends after the user confirms. A click on the clearFriends section opens an
 * OK/Cancel dialog, or clears at once when the static DoNotAsk flag is set. Clearing runs a
 * ClearFriendsTask on the application context, and the task field both holds the running task and
 * stops a second one from starting until it finishes.
 */
package com.britevex.fb.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.fb.ClearFriendsTask;

public class SetupFacebook_Clear extends LocalUserInterface {
    public static final int CLEAR_ID = 120;

    /**
     * Static, so it applies to every instance; when true, onAskUserBeforeDeleting clears without
     * showing the dialog.
     */
    public static boolean DoNotAsk = false;

    View section;
    /**
     * Non-null only while a clear is running; onPostExecute resets it to null.
     */
    ClearFriendsTask task;

    public SetupFacebook_Clear(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        section = getParent().findView(R.id.clearFriends);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAskUserBeforeDeleting();
            }
        });
    }

    public void onAskUserBeforeDeleting(){
        final Context context = getParent();

        String heading = context.getString(R.string.preferences_social_networks_clear_heading);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With setCancelable(false) the back key cannot dismiss the dialog, so the user must pick
        // OK or Cancel.
        builder.setMessage(heading)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onClearFriends();
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.option_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        if(DoNotAsk){
            onClearFriends();
        }
        else {
            alert.show();
        }
    }

    public void onClearFriends(){
        // A second tap while a task is in flight does nothing, so two clears from this instance
        // never overlap.
        if (task == null) {
            task = new ClearFriendsTask() {
                @Override
                protected void onPostExecute(Context result) {
                    super.onPostExecute(result);
                    task = null;
                }
            };
            task.executeTask(getParent().getApplicationContext());
        }
    }

}
