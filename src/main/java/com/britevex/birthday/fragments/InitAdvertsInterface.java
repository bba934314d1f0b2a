package com.britevex.birthday.fragments;

import android.app.Activity;
import android.view.View;

/**
 * Sets up adverts on a layout, with resume, pause and destroy hooks.
 */
public interface InitAdvertsInterface {
    void initAdverts(Activity activity, View layout);
    void onResume();
    void onPause();
    void onDestroy();

}
