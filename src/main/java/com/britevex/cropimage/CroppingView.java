/*
 * Displays a bitmap under a movable crop frame. CropModel owns the geometry (crop, inner and outer
 * rects, zoom, target size), CropDrawer paints it, and TouchHandler handles touches. Translate
 * events arriving through @Subscribe handlers change the model. After each change, the model's
 * crop rect is pushed back to touchHandler so hit zones follow the frame, and the view redraws.
 * When an interaction completes, the view re-zooms with an animation and posts a
 * CroppingDefinedEvent carrying the cropping source. Events reach the view only while it is
 * attached to a window. The cropping source and zoom survive state saving through SavedState.
 */
package com.britevex.cropimage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.utils.BitmapUtils;
import com.britevex.utils.MathUtils;
import com.britevex.cropimage.cropping.CropDrawer;
import com.britevex.cropimage.cropping.CropModel;
import com.britevex.cropimage.cropping.InteractionZone;
import com.britevex.cropimage.cropping.TouchHandler;
import com.britevex.cropimage.events.CroppingDefinedEvent;
import com.britevex.cropimage.events.InteractionCompletedEvent;
import com.britevex.cropimage.events.TranslateAreaEvent;
import com.britevex.cropimage.events.TranslateCornerEvent;
import com.britevex.cropimage.events.TranslateEdgeEvent;
import com.britevex.eventbus.ActivityRegistry;

public class CroppingView extends View
{
    // .............................................................
    // . Properties
    // .............................................................

    protected float zoom = 1.0f;

    CropDrawer drawer;
    TouchHandler touchHandler;

    CropModel cropModel = new CropModel();
    /**
     * Image bounds returned by drawer.setBitmap; they stay null until a bitmap is set, and
     * onMeasure then falls back to default measuring.
     */
    Rect imageRect;
    Rect displayRect;
    /**
     * Content area inside the padding, recomputed in onSizeChanged and handed to the model and
     * touchHandler.
     */
    Rect viewBounds = new Rect(); // the view bounds

    // .............................................................
    // . Animation
    // .............................................................
    protected int animationDuration = 250;

    // .............................................................
    // . Initialization
    // .............................................................

    public CroppingView(Context context)
    {
        // Code-only construction keeps zoom at 1 and sets no bitmap until setBitmap is called.
        super(context);
        drawer = new CropDrawer(context);
        touchHandler = new TouchHandler(context);
    }

    public CroppingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        drawer = new CropDrawer(context);
        touchHandler = new TouchHandler(context);
        Theme theme = context.getTheme();
        int[] attributeIDs = R.styleable.CroppingView;
        TypedArray array = theme.obtainStyledAttributes(attrs, attributeIDs, 0, 0);
        try
        {
            zoom = array.getFloat(R.styleable.CroppingView_Zoom, 1.0f);
            boolean showInteractionZones = array.getBoolean(R.styleable.CroppingView_ShowInteractionZones, false);
            Drawable drawable = array.getDrawable(R.styleable.CroppingView_Source);
            // The Source drawable becomes the initial bitmap. The view has no size yet, so
            // viewBounds is still empty here, and onSizeChanged recomputes the display rect once
            // the view has a size.
            Bitmap bitmap = BitmapUtils.toBitmap(drawable);
            setBitmap(bitmap);

            setShowInteractionZones(showInteractionZones);

        }
        finally
        {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            array.recycle();
        }

    }

    public CroppingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        drawer = new CropDrawer(context);
        touchHandler = new TouchHandler(context);
        Theme theme = context.getTheme();
        int[] attributeIDs = R.styleable.CroppingView;
        // Same as the two-argument constructor, but defStyleAttr lets a theme attribute supply
        // defaults.
        TypedArray array = theme.obtainStyledAttributes(attrs, attributeIDs, defStyleAttr, 0);
        try
        {
            zoom = array.getFloat(R.styleable.CroppingView_Zoom, 1.0f);
            boolean showInteractionZones = array.getBoolean(R.styleable.CroppingView_ShowInteractionZones, false);
            Drawable drawable = array.getDrawable(R.styleable.CroppingView_Source);
            Bitmap bitmap = BitmapUtils.toBitmap(drawable);
            setBitmap(bitmap);

            setShowInteractionZones(showInteractionZones);
        }
        finally
        {
            array.recycle();
        }

    }

    // .............................................................
    // . Lifecycle
    // .............................................................

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The view subscribes to the registry only while attached, and unregisters on detach, so
        // events are not delivered to a view that is no longer on screen.
        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the framework's own state so both can be restored together.
        SavedState state = new SavedState(superState);
        // The cropping source and the zoom are stored.
        state.cropRect.set(getCroppingSource());
        state.zoom = zoom;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // A state that this view did not produce is passed to the base class unchanged.
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        // The base class must receive the inner super state, not the SavedState wrapper.
        super.onRestoreInstanceState(savedState.getSuperState());

        Rect rect = savedState.cropRect;
        zoom = savedState.zoom;
        // Restoring only updates the model; touchHandler is not resynced here.
        cropModel.setZoom(zoom);
        cropModel.setCroppingSource(rect);

    }


    // .............................................................
    // . draw & measure
    // .............................................................

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        drawer.setHighlighted(false);

        Rect outerRect = cropModel.getCropRect();
        Rect innerRect = cropModel.getInnerRect();
        Rect outerDisplay = cropModel.getOuterRect();
        // While a zoom animation runs, interpolation is below 1. Each rect is then drawn between
        // the snapshot taken in animateZoomToFit and the model's current rect. At 1 the model
        // rects are drawn as they are.
        if (interpolation != 1)
        {
            outerRect    = RectMath.interpolate(interpolation, fromCropRect, outerRect);
            innerRect    = RectMath.interpolate(interpolation, fromInnerRect, innerRect);
            outerDisplay = RectMath.interpolate(interpolation, fromOuterRect, outerDisplay);

            drawer.setHighlighted(false);
        }

        drawer.setCropRect(outerRect);
        drawer.setInnerRect(innerRect);
        drawer.setOuterRect(outerDisplay);

        // Zones are re-read from touchHandler on every frame, so they follow the latest crop rect.
        drawer.addInteractionZones(touchHandler.getCornerZones());
        drawer.setCenterZone(touchHandler.getCenterZone());
        drawer.addInteractionZones(touchHandler.getEdgeZones());
        drawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean isOverControl = touchHandler.onTouchEvent(event);

        // Returning false on a down event tells the framework to stop sending this gesture's later
        // events to the view.
        return isOverControl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (imageRect==null)
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        else {
            float imageWidth = imageRect.width();
            float imageHeight = imageRect.height();

            // Width resolves from padding plus the suggested minimum. Height then follows the
            // image's aspect: an 800x600 image at width 400 asks for height 600*400/800 = 300.
            int desiredWidth  = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
            int     width  = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);

            // keep the aspect ratio of the image
            float desiredHeight = imageHeight * width / imageWidth;
            int height = resolveSizeAndState( MathUtils.toInt(desiredHeight) , heightMeasureSpec, 0);

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Removes the padding from the new size: a 500x400 view with 10px padding gives viewBounds
        // (10,10,490,390).
        int leftAdjustment   = getPaddingLeft();
        int topAdjustment    = getPaddingTop();
        int rightAdjustment  = getPaddingRight();
        int bottomAdjustment = getPaddingBottom();

        int bitmapLeft = leftAdjustment;
        int bitmapTop  = topAdjustment;
        int bitmapRight = w - rightAdjustment;
        int bitmapBottom = h - bottomAdjustment;
        viewBounds.set(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);

        displayRect = cropModel.calculateDisplayRect(imageRect, viewBounds);

        // Keeps touch hit-testing aligned with the resized area.
        touchHandler.setViewBounds(viewBounds);
        touchHandler.setCropRect(cropModel.getCropRect());
    }

    // .............................................................
    // . Interaction events
    // .............................................................

    @Subscribe
    public void onTranslateArea(TranslateAreaEvent event) {
        // Each translate handler follows the same order: mark the active zone, mutate the model,
        // resync touchHandler with the new crop rect, then redraw.
        drawer.setActiveZone(InteractionZone.MOVE_RECTANGLE);
        cropModel.translate(event.getDeltaX(), event.getDeltaY());
        touchHandler.setCropRect(cropModel.getCropRect());
        invalidate();
    }

    @Subscribe
    public void onTranslateCorner(TranslateCornerEvent event) {
        drawer.setActiveZone(event.getZone());
        cropModel.translateCorner(event.getDeltaX(), event.getDeltaY(), event.getZone());
        touchHandler.setCropRect(cropModel.getCropRect());
        invalidate();
    }

    @Subscribe
    public void onTranslateEdge(TranslateEdgeEvent event) {
        drawer.setActiveZone(event.getZone());
        cropModel.translateEdge(event.getDeltaX(), event.getDeltaY(), event.getZone());
        touchHandler.setCropRect(cropModel.getCropRect());
        invalidate();
    }

    @Subscribe
    public void onInteractionCompleted(InteractionCompletedEvent event) {
        // Runs before the resync, so touchHandler receives the crop rect after the new zoom has
        // been applied. The posted source reaches CroppingFragment.onCroppingDefined.
        animateZoomToFit();
        touchHandler.setCropRect(cropModel.getCropRect());
        drawer.setActiveZone(InteractionZone.NONE);

        ActivityRegistry.getInstance().post(new CroppingDefinedEvent(cropModel.getCroppingSource()));

    }

    // .............................................................
    // . attributes
    // .............................................................

    public void setBitmap(Bitmap bitmap)
    {
        // Order matters here: the image bounds feed the display rect, the model recalculates, and
        // touchHandler is synced. requestLayout is needed because onMeasure derives the height
        // from imageRect.
        imageRect = drawer.setBitmap(bitmap);
        displayRect = cropModel.calculateDisplayRect(imageRect, viewBounds);
        cropModel.recalculate();
        touchHandler.setCropRect(cropModel.getCropRect());
        invalidate();
        requestLayout();
    }

    /**
     * The model takes the new target size, touchHandler is resynced, and the view asks for a
     * redraw and a new layout.
     */
    public void setTargetSize(int x, int y) {
        cropModel.setTargetSize(x, y);
        touchHandler.setCropRect(cropModel.getCropRect());
        invalidate();
        requestLayout();
    }

    public void setRestrictAspectRatio(boolean restrictAspectRatio)
    {
        // This only updates the model; no redraw is requested.
        cropModel.setRestrictAspectRatio(restrictAspectRatio);
    }

    public Rect getCroppingSource() {
        return cropModel.getCroppingSource();
    }

    public float getZoom()
    {
        return zoom;
    }

    public void setShowInteractionZones(boolean show) {
        drawer.setShowInteractionZones(show);
    }

    public void setZoom(float newZoom) {
        // Zoom is clamped to at least 1, so 0.8 becomes 1.
        if (newZoom < 1)
            newZoom = 1;

        zoom = newZoom;
        cropModel.setZoom(zoom);

        // The model recalculates after the zoom changes so that the crop rect read next reflects
        // the new zoom.
        cropModel.recalculate();
        touchHandler.setCropRect(cropModel.getCropRect());

        invalidate();
    }

    /**
     * Snapshots the current rects into the from fields, then applies the new zoom to the model at
     * once. For example, a factor of 1.5 at zoom 2 gives 3, while 0.4 at zoom 1 is clamped to 1.
     * The animator then drives interpolation from 0 to 1 over animationDuration (250 ms), and
     * onDraw blends from the snapshot to the new geometry.
     */
    public void animateZoomToFit() {
        fromCropRect.set(cropModel.getCropRect());
        fromInnerRect.set(cropModel.getInnerRect());
        fromOuterRect.set(cropModel.getOuterRect());

        Rect toCropRect = new Rect(cropModel.getCropRect());
        Rect toInnerRect = new Rect(cropModel.getInnerRect());

        float currentAspectRatio = RectMath.getZoomFactor( cropModel.getCroppingSource(), cropModel.getInnerRect(),0.5f);
        setZoom(currentAspectRatio * zoom);

        // the property name is resolved to setInterpolation by the animator
        zoomAnimator = ObjectAnimator.ofFloat(this,"Interpolation",new float[] {0.0F,1.0F});
        zoomAnimator.setDuration(animationDuration);
        zoomAnimator.start();
    }

    /**
     * A value of 1 means no animation is in progress; the from rects are only read while it is
     * below 1.
     */
    float interpolation = 1.0f;
    Rect fromCropRect = new Rect();
    Rect fromInnerRect = new Rect();
    Rect fromOuterRect = new Rect();

    ObjectAnimator zoomAnimator;
    /**
     * Public so that ObjectAnimator can call it for the "Interpolation" property. Each step
     * invalidates so onDraw picks up the new fraction.
     */
    public void setInterpolation(float interpolation) {
        this.interpolation = interpolation;
        invalidate();
    }

    // .............................................................
    // . Framework handling
    // .............................................................

    static class SavedState extends View.BaseSavedState
    {
        Rect cropRect = new Rect();
        float zoom = 1.0f;

        /**
         * The framework uses this creator to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>()
                {
                    public SavedState createFromParcel(Parcel in)
                    {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size)
                    {
                        return new SavedState[size];
                    }
                };

        /**
         * The read order must match writeToParcel exactly: the four rect edges in order, then
         * zoom.
         */
        private SavedState(Parcel in) {
            super(in);

            int left   = in.readInt();
            int top    = in.readInt();
            int right  = in.readInt();
            int bottom = in.readInt();

            cropRect = new Rect(left,top,right,bottom);
            zoom = in.readFloat();
        }

        SavedState(Parcelable superState)
        {
            super(superState);
        }


        /**
         * The base state is written first, then left, top, right, bottom and zoom, in the order
         * the Parcel constructor reads them.
         */
        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(cropRect.left);
            out.writeInt(cropRect.top);
            out.writeInt(cropRect.right);
            out.writeInt(cropRect.bottom);
            out.writeFloat(zoom);
        }

    }
}
