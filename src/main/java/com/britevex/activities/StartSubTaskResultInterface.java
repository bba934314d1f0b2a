/*
 * Callbacks for a sub-task's outcome: hooks for cancel, OK and other result codes, one for all
 * cases, plus intent setup and parent binding.
 */
package com.britevex.activities;

import android.content.Intent;

public interface StartSubTaskResultInterface {
    public abstract void resultCancel(Intent data);

    public abstract void resultOk(Intent data);

    public abstract void resultOther(Intent data, int resultCode);

    public abstract void initIntent(Intent intent);

    public abstract void setParent(StartSubTask subTask);

    public abstract void inAllCases(Intent data, int resultCode);
}
