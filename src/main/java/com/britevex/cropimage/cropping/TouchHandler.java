package com.britevex.cropimage.cropping;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.britevex.cropimage.events.InteractionCompletedEvent;
import com.britevex.cropimage.events.TranslateAreaEvent;
import com.britevex.cropimage.events.TranslateCornerEvent;
import com.britevex.cropimage.events.TranslateEdgeEvent;
import com.britevex.eventbus.ActivityRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns touches on the crop rectangle into events: a touch that starts on a corner zone, an edge
 * zone or inside the rectangle (in that order) posts a translate event for each move and an
 * InteractionCompletedEvent when the finger lifts. Touches starting elsewhere are not taken.
 */
public class TouchHandler
{
    /** Half the size of a corner zone and half the width of an edge zone, in dp. */
    static final int ZONE_SIZE_DP = 16;

    int zoneSize;
    Rect viewBounds = new Rect();
    Rect cropRect = new Rect();

    Map<InteractionZone, Rect> cornerZones = new LinkedHashMap<InteractionZone, Rect>();
    Map<InteractionZone, Rect> edgeZones = new LinkedHashMap<InteractionZone, Rect>();
    Rect centerZone = new Rect();

    InteractionZone activeZone = InteractionZone.NONE;
    float lastX;
    float lastY;

    public TouchHandler(Context context)
    {
        zoneSize = Math.round(ZONE_SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setViewBounds(Rect viewBounds)
    {
        this.viewBounds.set(viewBounds);
        updateZones();
    }

    public void setCropRect(Rect cropRect)
    {
        this.cropRect.set(cropRect);
        updateZones();
    }

    public Map<InteractionZone, Rect> getCornerZones() { return cornerZones; }

    public Map<InteractionZone, Rect> getEdgeZones() { return edgeZones; }

    public Rect getCenterZone() { return centerZone; }

    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                activeZone = findZone(Math.round(x), Math.round(y));
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                if (activeZone == InteractionZone.MOVE_RECTANGLE)
                    ActivityRegistry.getInstance().post(new TranslateAreaEvent(deltaX, deltaY));
                else if (cornerZones.containsKey(activeZone))
                    ActivityRegistry.getInstance().post(new TranslateCornerEvent(deltaX, deltaY, activeZone));
                else if (edgeZones.containsKey(activeZone))
                    ActivityRegistry.getInstance().post(new TranslateEdgeEvent(deltaX, deltaY, activeZone));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasActive = activeZone != InteractionZone.NONE;
                if (wasActive)
                    ActivityRegistry.getInstance().post(new InteractionCompletedEvent());
                activeZone = InteractionZone.NONE;
                return wasActive;
        }

        lastX = x;
        lastY = y;
        return activeZone != InteractionZone.NONE;
    }

    InteractionZone findZone(int x, int y)
    {
        for (Map.Entry<InteractionZone, Rect> zone : cornerZones.entrySet())
            if (zone.getValue().contains(x, y)) return zone.getKey();
        for (Map.Entry<InteractionZone, Rect> zone : edgeZones.entrySet())
            if (zone.getValue().contains(x, y)) return zone.getKey();
        if (centerZone.contains(x, y)) return InteractionZone.MOVE_RECTANGLE;
        return InteractionZone.NONE;
    }

    /**
     * Corner zones are squares around the corners, edge zones strips along the edges between them,
     * the centre zone the rest of the rectangle; all cut to the view bounds. A zone
     * with no room (a small rectangle) or a rectangle not laid out yet has empty zones.
     */
    void updateZones()
    {
        Rect r = cropRect;
        int s = zoneSize;
        cornerZones.put(InteractionZone.TOP_LEFT,     zone(r.left - s, r.top - s, r.left + s, r.top + s));
        cornerZones.put(InteractionZone.TOP_RIGHT,    zone(r.right - s, r.top - s, r.right + s, r.top + s));
        cornerZones.put(InteractionZone.BOTTOM_LEFT,  zone(r.left - s, r.bottom - s, r.left + s, r.bottom + s));
        cornerZones.put(InteractionZone.BOTTOM_RIGHT, zone(r.right - s, r.bottom - s, r.right + s, r.bottom + s));
        edgeZones.put(InteractionZone.LEFT,   zone(r.left - s, r.top + s, r.left + s, r.bottom - s));
        edgeZones.put(InteractionZone.TOP,    zone(r.left + s, r.top - s, r.right - s, r.top + s));
        edgeZones.put(InteractionZone.RIGHT,  zone(r.right - s, r.top + s, r.right + s, r.bottom - s));
        edgeZones.put(InteractionZone.BOTTOM, zone(r.left + s, r.bottom - s, r.right - s, r.bottom + s));
        centerZone.set(zone(r.left + s, r.top + s, r.right - s, r.bottom - s));
    }

    Rect zone(int left, int top, int right, int bottom)
    {
        Rect zone = new Rect(left, top, right, bottom);
        if (cropRect.isEmpty() || zone.isEmpty() || (!viewBounds.isEmpty() && !zone.intersect(viewBounds)))
            zone.setEmpty();
        return zone;
    }
}
