/*
 * Holds one process-wide advertising integration in a static field and forwards setup and the
 * pause, resume and destroy calls to it; each call is skipped while none is set, and initAdverts
 * also skips a null activity.
 */
package com.britevex.advertising;

import android.app.Activity;

public class AdvertManager {
    protected static AdvertisementInterface advertising = null;

    public static void setAdvertising(AdvertisementInterface integration) {
        advertising = integration;
    }

    public static void initAdverts(Activity parent) {
        if ((advertising!=null) && (parent!=null)) {
            advertising.initAdvertising(parent);
        }
    }

    public static void onResume() {
        if (advertising!=null) {
            advertising.onResume();
        }
    }

    public static void onPause() {
        if (advertising!=null) {
            advertising.onPause();
        }
    }

    public static void onDestroy() {
        if (advertising!=null) {
            advertising.onDestroy();
        }
    }
}
