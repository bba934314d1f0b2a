/*
 * Runs a crop session driven by intent extras. onCreate starts loading the image named by
 * fileOnDisc, and the bitmap arrives in onBitmapLoaded, which shows it in a CroppingView. The view
 * is configured from the size and aspect extras in onCreateView. While the user edits,
 * CroppingDefinedEvent keeps cropRect current. The apply menu item runs a CropImageTask, and
 * CropFinishedEvent ends the activity with outputFile as the result. The @Subscribe handlers share
 * the bitmap and cropRect fields with the menu path.
 */
package com.britevex.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.britevex.cropimage.events.BitmapLoadedEvent;
import com.britevex.cropimage.events.CropFinishedEvent;
import com.britevex.cropimage.events.CroppingDefinedEvent;
import com.britevex.cropimage.tasks.CropImageTask;
import com.britevex.cropimage.tasks.LoadBitmapTask;
import com.britevex.standardfragments.BaseFragment;

public class CroppingFragment extends BaseFragment
{
    CroppingView croppingView;
    Bitmap bitmap;
    String fileOnDisc;
    String outputFile;
    /**
     * Crop region handed to CropImageTask. It is seeded from the view when a bitmap is shown and
     * overwritten on each CroppingDefinedEvent. It is only changed in place with set, so it is
     * never null.
     */
    Rect cropRect = new Rect();
    /**
     * Read in configureCroppingView with a default of 256. They size the view's crop frame and
     * also become the output size when isMinimumTargetSize is true. Without an intent both stay 0.
     */
    int targetSizeX;
    int targetSizeY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A retained fragment survives configuration changes, so onCreate and the bitmap load do
        // not repeat on rotation, while onCreateView still runs for the new view.
        setRetainInstance(true);

        Intent intent = getIntent();
        if (intent!=null) {
            if (intent.hasExtra("fileOnDisc")) {
                fileOnDisc = intent.getStringExtra("fileOnDisc");
                // Passed to LoadBitmapTask together with the context; the extra defaults to false
                // when absent.
                boolean fitToScreen = intent.getBooleanExtra("fitToScreen", false);
                LoadBitmapTask loadBitmapTask = new LoadBitmapTask(getContext(),fitToScreen);
                loadBitmapTask.executeTask(fileOnDisc);

                // Without fileOnDiscOutput the cropped image is written back over the source file.
                if (intent.hasExtra("fileOnDiscOutput"))
                    outputFile = intent.getStringExtra("fileOnDiscOutput");
                else
                    outputFile = fileOnDisc;
            }
        }
    }

    /**
     * Picks the task variant. For example, targetSizeIs "targetSizeIsMinimumAndOutput" with
     * 256x256 targets uses the five-argument constructor carrying 256, 256; any other case uses
     * the plain task built just before.
     */
    protected void cropImage() {
        boolean resizeDestiantionImage = isMinimumTargetSize();
        CropImageTask cropImageTask      = new CropImageTask(bitmap,cropRect,outputFile);

        CropImageTask actualTask = resizeDestiantionImage
                ? new CropImageTask(bitmap,cropRect,outputFile,targetSizeX,targetSizeY)
                : cropImageTask;
        actualTask.executeTask();
    }

    @Subscribe
    public void onImageCropped(CropFinishedEvent event) {
        // Returns RESULT_OK with outputFile under the same "fileOnDisc" key used for input, then
        // closes the activity.
        Intent result = new Intent();
        // The result carries outputFile, the path holding the cropped image.
        result.putExtra("fileOnDisc",outputFile);
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK,result);
        activity.finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cropping, container, false);

        croppingView = (CroppingView) view.findViewById(R.id.croppingView);
        configureCroppingView();
        // When the view is rebuilt for a retained instance, the bitmap loaded earlier is handed to
        // the new view here.
        if (bitmap!=null)
            croppingView.setBitmap(bitmap);

        return view;
    }

    /**
     * Both targets default to 256 and aspect restriction defaults to off. Note that the aspect key
     * is spelled "RestrictAspectRatio".
     */
    private void configureCroppingView() {
        Intent intent = getIntent();
        if (intent!=null) {
            targetSizeX = intent.getIntExtra("targetSizeX", 256);
            targetSizeY = intent.getIntExtra("targetSizeY", 256);
            croppingView.setTargetSize(targetSizeX,targetSizeY);

            boolean restrictAspectRatio = intent.getBooleanExtra("RestrictAspectRatio",false);
            croppingView.setRestrictAspectRatio(restrictAspectRatio);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The apply item triggers the crop; returning true marks the selection as handled, and
        // other items go to the base class.
        if (item.getItemId()==R.id.menu_apply) {
            cropImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onCroppingDefined(CroppingDefinedEvent event) {
        Rect region = event.getCroppingRect();
        // Copies the coordinates into the existing cropRect instead of keeping a reference to the
        // event's Rect.
        cropRect.set(region);
    }

    @Subscribe
    public void onBitmapLoaded(BitmapLoadedEvent event) {
        bitmap = event.getBitmap();
        showBitmap(bitmap);
    }

    /**
     * After the view takes the bitmap, its initial cropping source seeds cropRect, so pressing
     * apply without touching the frame crops that initial region.
     */
    public void showBitmap(Bitmap newImage) {
        croppingView.setBitmap(newImage);
        Rect startValues = croppingView.getCroppingSource();
        cropRect.set(startValues);
    }

    /**
     * Returns false when the extra is absent; otherwise true only for the exact string
     * "targetSizeIsMinimumAndOutput".
     */
    public boolean isMinimumTargetSize() {
        Intent intent = getIntent();
        if (!intent.hasExtra("targetSizeIs")) return false;
        String targetSizeIs = intent.getStringExtra("targetSizeIs");
        boolean resizeDestinationImage = targetSizeIs.equals("targetSizeIsMinimumAndOutput");
        return resizeDestinationImage;
    }
}
