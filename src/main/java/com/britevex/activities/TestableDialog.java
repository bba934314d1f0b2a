/*
 * create builds the real AlertDialog, or, while the static testMode is set, calls onOk or onCancel
 * at once according to the static result and returns null.
 */
package com.britevex.activities;

import android.app.AlertDialog;
import android.content.Context;

public abstract class TestableDialog {
    public enum Result {OK, CANCEL}

    public static boolean testMode = false;
    public static Result result = Result.OK;

    public AlertDialog create(Context context) {
        AlertDialog dialog = null;

        if (testMode) {
            if (result == Result.OK) onOk();
            else onCancel();
        } else {
            dialog = buildDialog(context);
        }

        return dialog;
    }

    public abstract AlertDialog buildDialog(Context context);

    public abstract void onOk();

    public abstract void onCancel();
}
