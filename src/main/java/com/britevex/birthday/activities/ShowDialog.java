/*
 * Base class for a button that opens a dialog: on setup it looks up its button in the parent
 * activity and, if found, makes each click call the subclass's onShowDialog.
 */
package com.britevex.birthday.activities;

import android.view.View;

import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;

public abstract class ShowDialog extends LocalFragment {

    /**
     * Id of the view in the parent's layout that triggers the dialog.
     */
    int buttonResourceId;

    public ShowDialog(MockedFragmentActivity parent, int buttonResourceId) {
        super(parent);
        this.buttonResourceId = buttonResourceId;
    }

    @Override
    public void onCreate() {
        View launch = getParent().findView(buttonResourceId);
        // If the id is not in the current layout, nothing is wired and no exception is thrown.
        if ( launch != null ) {
            launch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onShowDialog();
                }
            });
        }
    }

    /**
     * Subclasses build and show their dialog here. It runs on every click, so each click creates a
     * new dialog.
     */
    public abstract void onShowDialog();

}
