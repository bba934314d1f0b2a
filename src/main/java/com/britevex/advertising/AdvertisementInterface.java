/*
 * Advertising integration hooks: setup with an activity, plus pause, resume and destroy lifecycle
 * calls.
 */
package com.britevex.advertising;

import android.app.Activity;

public interface AdvertisementInterface {
    public void initAdvertising(Activity parent);
    public void onPause();
    public void onResume();
    public void onDestroy();
}
