/*
 * Hosts the cropping screen: it supplies activity_crop_image as its layout and, after the base
 * class has finished creating, shows the title with a back icon in the action bar.
 */
package com.britevex.cropimage;

import android.os.Bundle;

import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class CropImageActivity extends MockedFragmentActivity
{
    @Override
    protected int getLayoutResource() { return R.layout.activity_crop_image; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }


}
