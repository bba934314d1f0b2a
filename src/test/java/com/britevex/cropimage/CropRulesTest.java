/*
 * Pins down the geometry rules of CropModel and CroppingView with worked rectangles. It covers
 * clamping the crop source to the image, the minimum size taken from the target,
 * aspect-ratio-locked resizing, and the zoom chosen once a drag completes. The model tests map
 * view pixels one-to-one onto bitmap pixels, so every translate amount is also a bitmap distance.
 */
package com.britevex.cropimage;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.britevex.cropimage.cropping.CropModel;
import com.britevex.cropimage.cropping.InteractionZone;
import com.britevex.cropimage.events.InteractionCompletedEvent;
import com.britevex.cropimage.events.TranslateCornerEvent;
import com.britevex.run.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    /**
     * setTargetSize must come before calculateDisplayRect, because the starting rectangle depends
     * on the target size.
     */
    static CropModel model(int imageWidth, int imageHeight, int targetX, int targetY) {
        CropModel model = new CropModel();
        model.setTargetSize(targetX, targetY);
        // the view as large as the image: one view pixel per bitmap pixel
        model.calculateDisplayRect(new Rect(0, 0, imageWidth, imageHeight), new Rect(0, 0, imageWidth, imageHeight));
        return model;
    }

    @Test
    public void rectangleStaysInsideTheImageAndNoSmallerThanTheTarget() {
        CropModel model = model(400, 200, 100, 100);
        // The start is the largest square the 400x200 image holds, which is 200 by 200, centred
        // horizontally at x 100 to 300.
        assertEquals(new Rect(100, 0, 300, 200), model.getCroppingSource());

        // The move of -500 stops at the left border, giving x 0 to 200. The +30 vertical part is
        // lost because the square already fills the full height.
        model.translate(-500, 30);
        assertEquals(new Rect(0, 0, 200, 200), model.getCroppingSource());
        // Dragging the right edge 500 to the left stops at the target width of 100.
        model.translateEdge(-500, 0, InteractionZone.RIGHT);
        assertEquals(new Rect(0, 0, 100, 200), model.getCroppingSource());
        // The top edge moves down only until the height reaches the target of 100, so top becomes
        // 100.
        model.translateEdge(0, 500, InteractionZone.TOP);
        assertEquals(new Rect(0, 100, 100, 200), model.getCroppingSource());
        // A huge outward corner drag grows the rectangle only to the image bounds, 400 by 200.
        model.translateCorner(1000, -1000, InteractionZone.TOP_RIGHT);
        assertEquals(new Rect(0, 0, 400, 200), model.getCroppingSource());

        // an image smaller than the target: the minimum is the largest square it holds
        CropModel small = model(40, 20, 256, 256);
        assertEquals(new Rect(10, 0, 30, 20), small.getCroppingSource());
        // The 20-wide square is already the minimum here, so shrinking the right edge by 15 leaves
        // it unchanged.
        small.translateEdge(-15, 0, InteractionZone.RIGHT);
        assertEquals(new Rect(10, 0, 30, 20), small.getCroppingSource());
    }

    @Test
    public void restrictedAspectRatioKeepsTheTargetRatio() {
        CropModel model = model(400, 200, 100, 50);
        model.setRestrictAspectRatio(true);
        // With the ratio locked to 100:50, the start covers the whole image because 400x200
        // already has that 2:1 ratio.
        assertEquals(new Rect(0, 0, 400, 200), model.getCroppingSource());

        // an edge resizes the other direction around its centre
        model.translateEdge(-200, 0, InteractionZone.RIGHT);
        // Width 400 becomes 200, so height must be 100. It stays centred on y 100, giving 50 to
        // 150.
        assertEquals(new Rect(0, 50, 200, 150), model.getCroppingSource());
        // a corner takes the mean of both directions (300 wide, 100 high gives 250 by 125)
        model.translateCorner(100, 0, InteractionZone.BOTTOM_RIGHT);
        assertEquals(new Rect(0, 50, 250, 175), model.getCroppingSource());
        model.translateEdge(0, -1000, InteractionZone.BOTTOM);
        // Height is forced to the minimum of 50, which makes the width 100. The width is
        // re-centred on the old centre x of 125, giving 75 to 175, while the top stays at 50.
        assertEquals(new Rect(75, 50, 175, 100), model.getCroppingSource());
    }

    @Test
    public void afterADragTheViewZoomsSoTheRectangleTakesHalfTheShownPart() {
        // The view is laid out at the bitmap's own size, 400x200, so the zoom starts at 1.
        CroppingView view = new CroppingView(Host.context());
        view.setTargetSize(50, 50);
        view.setBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 200);

        // The bottom-right corner is pulled up and left by 150 each way, which shrinks the crop
        // source to the 50x50 target at x 100 to 150.
        view.onTranslateCorner(new TranslateCornerEvent(-150, -150, InteractionZone.BOTTOM_RIGHT));
        view.onInteractionCompleted(new InteractionCompletedEvent());
        // After the interaction ends, the view zooms by 2. The 50-pixel source then spans 100 view
        // pixels, at crop rect x 150 to 250.
        assertEquals(2, view.getZoom(), 0.001);
        assertEquals(new Rect(100, 0, 150, 50), view.getCroppingSource());
        assertEquals(new Rect(25, 0, 225, 100), view.cropModel.getInnerRect());
        assertEquals(new Rect(150, 0, 250, 100), view.cropModel.getCropRect());

        // at most the shown part, then back to the whole image: zoom never drops below 1
        view.onTranslateCorner(new TranslateCornerEvent(300, 300, InteractionZone.BOTTOM_RIGHT));
        // A drag of +300 would put the corner at 450,300, but it stops at 225,100.
        assertEquals(new Rect(100, 0, 225, 100), view.getCroppingSource());
        view.onInteractionCompleted(new InteractionCompletedEvent());
        assertEquals(1, view.getZoom(), 0.001);
        assertEquals(new Rect(0, 0, 400, 200), view.cropModel.getInnerRect());
    }
}
