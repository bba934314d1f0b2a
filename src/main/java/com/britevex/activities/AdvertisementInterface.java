/*
 * Declares a single onDestroy callback for advertisement holders to implement.
 */
package com.britevex.activities;

public interface AdvertisementInterface {
    public void onDestroy();
}
