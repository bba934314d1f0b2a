/*
 * Result callbacks that take no action: every result hook and initIntent is empty, and the class
 * only stores a parent activity, which setParent can replace with a StartSubTask since that is an
 * Activity.
 */
package com.britevex.activities;

import android.app.Activity;
import android.content.Intent;

public class StayInThisActivity implements StartSubTaskResultInterface {
    Activity parent;

    public StayInThisActivity(Activity parent) {
        this.parent = parent;
    }

    @Override
    public void resultCancel(Intent data) {
    }

    @Override
    public void resultOk(Intent data) {
    }

    @Override
    public void resultOther(Intent data, int resultCode) {
    }

    @Override
    public void initIntent(Intent intent) {

    }

    public Activity getParent() {
        return parent;
    }

    @Override
    public void setParent(StartSubTask parent) {
        this.parent = parent;
    }
    @Override
    public void inAllCases(Intent data, int resultCode) {

    }
}
