package com.britevex.cropimage;

import android.graphics.Rect;

/**
 * Rectangle arithmetic for the crop view's zoom animation.
 */
public class RectMath
{
    /**
     * Blends each side from "from" (at 0) to "to" (at 1); 0.5 gives the rectangle halfway between.
     */
    public static Rect interpolate(float interpolation, Rect from, Rect to)
    {
        return new Rect(
                blend(interpolation, from.left, to.left),
                blend(interpolation, from.top, to.top),
                blend(interpolation, from.right, to.right),
                blend(interpolation, from.bottom, to.bottom));
    }

    /**
     * The factor to zoom by so that rect, inside the shown bounds, takes the given share of them
     * in its fuller direction: a 100x50 rect in 400x400 bounds with share 0.5 gives 2 (zoomed
     * twice, 200x200 is shown and the rect takes half its width). Below 1 the view zooms out. An
     * empty rect gives 1.
     */
    public static float getZoomFactor(Rect rect, Rect bounds, float share)
    {
        if (rect.width() <= 0 || rect.height() <= 0) return 1;
        float factorX = share * bounds.width() / rect.width();
        float factorY = share * bounds.height() / rect.height();
        return Math.min(factorX, factorY);
    }

    static int blend(float interpolation, int from, int to)
    {
        return Math.round(from + (to - from) * interpolation);
    }
}
