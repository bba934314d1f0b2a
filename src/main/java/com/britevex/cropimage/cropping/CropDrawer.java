/*
 * Draws the crop screen in layers: the bitmap part scaled into the view, four dark bands around
 * the crop rectangle, the rectangle's frame and the zone outlines. The setters only store values;
 * nothing is drawn until draw runs, which reads all of them each time. Stroke widths scale with
 * the display density.
 */
package com.britevex.cropimage.cropping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the shown part of the bitmap (innerRect, in bitmap pixels) into outerRect, shades it
 * outside the crop rectangle and frames the rectangle; the grabbed zone, and with
 * showInteractionZones all zones, are outlined.
 */
public class CropDrawer
{
    /**
     * The three rectangles are copied into these owned instances by their setters, so later
     * changes to the caller's Rect objects do not reach the drawer.
     */
    Bitmap bitmap;
    Rect cropRect = new Rect();
    Rect innerRect = new Rect();
    Rect outerRect = new Rect();

    boolean highlighted = false;
    boolean showInteractionZones = false;
    InteractionZone activeZone = InteractionZone.NONE;
    /**
     * Unlike the rectangles, zone rects are stored as the caller's own objects; entries build up
     * across calls, and adding a zone again replaces its rect.
     */
    Map<InteractionZone, Rect> zones = new HashMap<InteractionZone, Rect>();

    Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Paint shadePaint = new Paint();
    Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint zonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropDrawer(Context context)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // ARGB: black with alpha 0x99 out of 0xFF, about 60% opaque, so the image stays visible
        // under the shade.
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        // 2 dp for the frame and 1 dp for zone outlines, turned into pixels by the density.
        framePaint.setStrokeWidth(2 * density);
        zonePaint.setStyle(Paint.Style.STROKE);
        zonePaint.setStrokeWidth(density);
        zonePaint.setColor(Color.YELLOW);
    }

    /**
     * Returns the bitmap's bounds, or null without a bitmap.
     */
    public Rect setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // The field is still set for null, which makes draw return early.
        if (bitmap == null) return null;
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setCropRect(Rect cropRect) { this.cropRect.set(cropRect); }

    public void setInnerRect(Rect innerRect) { this.innerRect.set(innerRect); }

    public void setOuterRect(Rect outerRect) { this.outerRect.set(outerRect); }

    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

    public void setShowInteractionZones(boolean show) { showInteractionZones = show; }

    public void setActiveZone(InteractionZone zone) { activeZone = zone; }

    public void addInteractionZones(Map<InteractionZone, Rect> zones) { this.zones.putAll(zones); }

    public void setCenterZone(Rect zone) { zones.put(InteractionZone.MOVE_RECTANGLE, zone); }

    public void draw(Canvas canvas)
    {
        // An empty inner or outer rectangle means nothing sensible can be scaled, so nothing at
        // all is drawn, not even the frame.
        if (bitmap == null || innerRect.isEmpty() || outerRect.isEmpty()) return;

        canvas.drawBitmap(bitmap, innerRect, outerRect, bitmapPaint);

        // shade the four bands of the shown image around the crop rectangle
        canvas.drawRect(outerRect.left, outerRect.top, outerRect.right, cropRect.top, shadePaint);
        // The top and bottom bands span the full width, while the left and right bands span only
        // the crop rectangle's height, so no area is shaded twice and darker.
        canvas.drawRect(outerRect.left, cropRect.bottom, outerRect.right, outerRect.bottom, shadePaint);
        canvas.drawRect(outerRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, outerRect.right, cropRect.bottom, shadePaint);

        // The frame colour is chosen on every draw, so a change of highlighted shows on the next
        // draw.
        framePaint.setColor(highlighted ? Color.YELLOW : Color.WHITE);
        canvas.drawRect(cropRect, framePaint);

        // With showInteractionZones off, only the zone equal to activeZone is outlined.
        for (Map.Entry<InteractionZone, Rect> zone : zones.entrySet())
            if (showInteractionZones || zone.getKey() == activeZone)
                canvas.drawRect(zone.getValue(), zonePaint);
    }
}
