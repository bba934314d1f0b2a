package com.britevex.cropimage.cropping;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop rectangle and the rules it keeps. The crop region is held in bitmap pixels (the
 * cropping source); the rectangles to draw are derived from it:
 * - innerRect: the part of the bitmap shown at the current zoom, in bitmap pixels,
 * - outerRect: where that part is shown in the view (the bitmap fitted into the view bounds),
 * - cropRect: the crop region in view pixels.
 * The crop region always lies inside the shown part of the bitmap, is never smaller than the
 * target size (or the largest size of the target's aspect ratio the bitmap holds, for a smaller
 * bitmap) and, with a restricted aspect ratio, keeps the target's aspect ratio while resized.
 */
public class CropModel
{
    Rect imageRect;
    Rect viewBounds = new Rect();
    Rect displayRect = new Rect();

    float zoom = 1.0f;
    // as the crop screen's defaults
    int targetSizeX = 256;
    int targetSizeY = 256;
    boolean restrictAspectRatio = false;

    RectF source = new RectF();
    RectF visible = new RectF();

    Rect cropRect = new Rect();
    Rect innerRect = new Rect();
    Rect outerRect = new Rect();

    /**
     * Fits the bitmap into the view bounds, keeping its aspect ratio, centred. A different bitmap
     * size starts again from the initial crop region.
     */
    public Rect calculateDisplayRect(Rect imageRect, Rect viewBounds)
    {
        if (imageRect == null || !imageRect.equals(this.imageRect))
            source.setEmpty();
        this.imageRect = (imageRect == null) ? null : new Rect(imageRect);
        this.viewBounds.set(viewBounds);

        displayRect.setEmpty();
        if (imageRect != null && !imageRect.isEmpty() && !viewBounds.isEmpty())
        {
            float scale = Math.min((float) viewBounds.width() / imageRect.width(),
                                   (float) viewBounds.height() / imageRect.height());
            int width  = Math.round(imageRect.width() * scale);
            int height = Math.round(imageRect.height() * scale);
            int left = viewBounds.left + (viewBounds.width() - width) / 2;
            int top  = viewBounds.top + (viewBounds.height() - height) / 2;
            displayRect.set(left, top, left + width, top + height);
        }

        recalculate();
        return new Rect(displayRect);
    }

    /**
     * Places the shown part of the bitmap for the current zoom around the crop region (the whole
     * bitmap at zoom 1) and derives the rectangles to draw. Without a crop region yet, it starts
     * with the largest region of the target's aspect ratio, centred in the bitmap.
     */
    public void recalculate()
    {
        visible.setEmpty();
        if (imageRect != null && !imageRect.isEmpty())
        {
            if (source.isEmpty())
                source.set(initialSource());

            float width  = imageRect.width() / zoom;
            float height = imageRect.height() / zoom;
            float centerX = source.centerX();
            float centerY = source.centerY();
            visible.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
            shiftInside(visible, new RectF(imageRect));
            shiftInside(source, visible);
        }
        updateViewRects();
    }

    public void setCroppingSource(Rect rect)
    {
        source.set(rect);
        recalculate();
    }

    public Rect getCroppingSource()
    {
        return new Rect(Math.round(source.left), Math.round(source.top),
                        Math.round(source.right), Math.round(source.bottom));
    }

    public void setTargetSize(int x, int y)
    {
        targetSizeX = x;
        targetSizeY = y;
        source.setEmpty();
        recalculate();
    }

    public void setRestrictAspectRatio(boolean restrictAspectRatio)
    {
        this.restrictAspectRatio = restrictAspectRatio;
    }

    /**
     * Zoom 1 shows the whole bitmap, zoom 2 half its width and height; takes effect on
     * recalculate.
     */
    public void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    public Rect getCropRect() { return cropRect; }

    public Rect getInnerRect() { return innerRect; }

    public Rect getOuterRect() { return outerRect; }

    /**
     * Moves the crop region by the view distance, stopping at the edges of the shown part.
     */
    public void translate(float deltaX, float deltaY)
    {
        float scale = getScale();
        if (scale == 0) return;
        source.offset(deltaX / scale, deltaY / scale);
        shiftInside(source, visible);
        updateViewRects();
    }

    public void translateCorner(float deltaX, float deltaY, InteractionZone zone)
    {
        resize(deltaX, deltaY, zone);
    }

    public void translateEdge(float deltaX, float deltaY, InteractionZone zone)
    {
        resize(deltaX, deltaY, zone);
    }

    /**
     * Moves the edges the zone names by the view distance; the opposite edges stay. When the
     * aspect ratio is kept, dragging a left or right edge resizes the height around its centre
     * (and a top or bottom edge the width), and a corner takes the mean of both directions.
     */
    void resize(float deltaX, float deltaY, InteractionZone zone)
    {
        float scale = getScale();
        if (scale == 0) return;

        // -1: the left (top) edge moves, 1: the right (bottom) edge, 0: neither
        int signX = (zone == InteractionZone.LEFT || zone == InteractionZone.TOP_LEFT || zone == InteractionZone.BOTTOM_LEFT) ? -1
                  : (zone == InteractionZone.RIGHT || zone == InteractionZone.TOP_RIGHT || zone == InteractionZone.BOTTOM_RIGHT) ? 1 : 0;
        int signY = (zone == InteractionZone.TOP || zone == InteractionZone.TOP_LEFT || zone == InteractionZone.TOP_RIGHT) ? -1
                  : (zone == InteractionZone.BOTTOM || zone == InteractionZone.BOTTOM_LEFT || zone == InteractionZone.BOTTOM_RIGHT) ? 1 : 0;
        if (signX == 0 && signY == 0) return;

        float width  = source.width() + signX * deltaX / scale;
        float height = source.height() + signY * deltaY / scale;
        float maxWidth  = room(signX, source.left, source.right, visible.left, visible.right);
        float maxHeight = room(signY, source.top, source.bottom, visible.top, visible.bottom);

        float minScale = Math.min(1, Math.min((float) imageRect.width() / targetSizeX, (float) imageRect.height() / targetSizeY));
        float minWidth  = targetSizeX * minScale;
        float minHeight = targetSizeY * minScale;

        if (restrictAspectRatio)
        {
            float ratio = (float) targetSizeX / targetSizeY;
            if (signX == 0)      width = height * ratio;
            else if (signY != 0) width = (width + height * ratio) / 2;
            width = clamp(width, Math.max(minWidth, minHeight * ratio), Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        else
        {
            width  = clamp(width, minWidth, maxWidth);
            height = clamp(height, minHeight, maxHeight);
        }

        float left = place(signX, source.left, source.right, width);
        float top  = place(signY, source.top, source.bottom, height);
        source.set(left, top, left + width, top + height);
        updateViewRects();
    }

    /** The largest size the region may take in one direction with its anchor kept. */
    static float room(int sign, float low, float high, float boundLow, float boundHigh)
    {
        if (sign < 0) return high - boundLow;
        if (sign > 0) return boundHigh - low;
        float center = (low + high) / 2;
        return 2 * Math.min(center - boundLow, boundHigh - center);
    }

    /** The new low edge: the high edge stays (sign -1), the low edge stays (1) or the centre (0). */
    static float place(int sign, float low, float high, float size)
    {
        if (sign < 0) return high - size;
        if (sign > 0) return low;
        return (low + high) / 2 - size / 2;
    }

    static float clamp(float value, float min, float max)
    {
        return Math.min(Math.max(value, min), max);
    }

    static void shiftInside(RectF rect, RectF bounds)
    {
        if (rect.right > bounds.right) rect.offset(bounds.right - rect.right, 0);
        if (rect.left < bounds.left)   rect.offset(bounds.left - rect.left, 0);
        if (rect.bottom > bounds.bottom) rect.offset(0, bounds.bottom - rect.bottom);
        if (rect.top < bounds.top)       rect.offset(0, bounds.top - rect.top);
    }

    RectF initialSource()
    {
        float ratio = (float) targetSizeX / targetSizeY;
        float width = imageRect.width();
        float height = width / ratio;
        if (height > imageRect.height())
        {
            height = imageRect.height();
            width = height * ratio;
        }
        float left = imageRect.left + (imageRect.width() - width) / 2;
        float top  = imageRect.top + (imageRect.height() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /** View pixels per bitmap pixel; 0 before the view has a size. */
    float getScale()
    {
        if (visible.isEmpty() || displayRect.isEmpty()) return 0;
        return displayRect.width() / visible.width();
    }

    void updateViewRects()
    {
        innerRect.set(Math.round(visible.left), Math.round(visible.top), Math.round(visible.right), Math.round(visible.bottom));
        outerRect.set(displayRect);

        float scale = getScale();
        if (scale == 0)
        {
            cropRect.setEmpty();
            return;
        }
        cropRect.set(Math.round(displayRect.left + (source.left - visible.left) * scale),
                     Math.round(displayRect.top + (source.top - visible.top) * scale),
                     Math.round(displayRect.left + (source.right - visible.left) * scale),
                     Math.round(displayRect.top + (source.bottom - visible.top) * scale));
    }
}
