/*
 * Result handler that closes its parent activity when a sub task returns, whether the result is
 * OK, cancelled or any other code. The parent is set at construction and can be replaced through
 * setParent, while inAllCases and initIntent do nothing.
 */
package com.britevex.activities;

import android.app.Activity;
import android.content.Intent;

public class DefaultResult implements StartSubTaskResultInterface {

    Activity parent;
    
    public DefaultResult(Activity parent) {
        this.parent = parent;
    }
    
    @Override
    public void inAllCases(Intent data, int resultCode) {
        // Not required
    }

    @Override
    public void resultCancel(Intent data) {
        parent.finish();
    }

    @Override
    public void resultOk(Intent data) {
        parent.finish();
    }

    @Override
    public void resultOther(Intent data, int resultCode) {
        parent.finish();
    }

    @Override
    public void initIntent(Intent intent) {
        // Not required
    }

    @Override
    public void setParent(StartSubTask parent) {
        this.parent = parent;
    }
    
    public Activity getParent() {
        return parent;
    }    
}
