/*
 * Lays out its visible children evenly on a circle, starting straight up and going clockwise, and
 * turns touches into a segment index. Touch coordinates go to SegmentCalculation, which picks one
 * of `segments` equal slots (12 unless the XML attribute sets another count). The selected slot is
 * drawn as a line from the center plus a marker circle. The listener hears about each update and
 * about the final segment when the gesture ends. onLayout must run before touches are handled,
 * since it gives the calculation its center.
 */
package com.britevex.alarm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.resources.AppResources;

public class CircularSelection extends ViewGroup {
	/**
	 * -π/2 points up because screen y grows downward; increasing angles then run clockwise on
	 * screen.
	 */
	protected final float rotationStartAngleInRadians = (float) (-Math.PI / 2);
	protected int segments = 12;
	/**
	 * Recomputed by setSegments; 12 segments give π/6, which is 30°.
	 */
	protected float anglePerSegmentInRadians = (float) (2.0f * Math.PI / segments);

	protected SegmentCalculation calculation;
	protected CircularSelectionListener listener = null;

	/**
	 * -1 means nothing is selected, and onDraw then draws nothing.
	 */
	protected int selectedSegment = -1;
	/**
	 * Action index of the pointer being tracked, or -1 between gestures.
	 */
	protected int touchEventIndex = -1;
	protected int circleRadius;
	protected int circleCenterX;
	protected int circleCenterY;
	/**
	 * Half the diagonal of the largest visible child, found in onLayout. It is also used as the
	 * size of the selection marker.
	 */
	protected int childMaximumRadius;

	protected int numberOfVisibleChildren;
	
	Paint paintLine;

	public CircularSelection(Context context) {
		super(context);
		calculation = new SegmentCalculation();
		paintLine = new Paint();
		initColorAndPaint(context);		
	}
	
	public CircularSelection(Context context, AttributeSet attrs) {
		super(context, attrs);
		calculation = new SegmentCalculation();
		paintLine = new Paint();
		initColorAndPaint(context);
		// readAttributes runs after calculation exists, because setSegments forwards the count to
		// it.
		readAttributes(context, attrs);
	}

	public CircularSelection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		calculation = new SegmentCalculation();
		paintLine = new Paint();
		initColorAndPaint(context);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, AppResources.StyleableIds.CircularSelection, 0, 0);

		try {
			// Falls back to the current count of 12 when the attribute is absent.
			int segmentCount = a.getInteger(AppResources.StyleableIds.CircularSelection_segments, segments);
			setSegments(segmentCount);
		} finally {
			// Recycling in finally returns the TypedArray even if reading the attribute throws.
			a.recycle();
		}
	}

	private void initColorAndPaint(Context context) {
		// A ViewGroup normally skips onDraw; clearing this flag lets the selection marker be
		// drawn.
		setWillNotDraw(false);
		
		Resources resources = context.getResources();
		int color = resources.getColor(AppResources.ColorIds.contrast_color_muted);
		
		paintLine.setColor(color);
		paintLine.setStrokeWidth(3);
		paintLine.setAntiAlias(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();		
		// Reset on every layout, because onDraw and selectedIsInvisibleSegment read it.
		numberOfVisibleChildren = 0;
		
		if (count==0) {
			return;
		} 
		
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		// width and height are the right and bottom edges of the content area; usedWidth and
		// usedHeight are its size.
		final int width = getMeasuredWidth() - paddingRight;
		final int height = getMeasuredHeight() - paddingBottom;
		final int usedWidth = width - paddingLeft;
		final int usedHeight = height - paddingTop;
		
		circleCenterX = paddingLeft + usedWidth / 2;
		circleCenterY = paddingTop + usedHeight / 2;
		calculation.setCenter(circleCenterX, circleCenterY);
		// Half the smaller side of the content area: 400×300 content gives a radius of 150.
		circleRadius = (usedHeight<usedWidth) ? usedHeight/2 : usedWidth/2;
				
		childMaximumRadius = 0;
		for(int childIndex=0; childIndex<count; childIndex++) {
			View child = getChildAt(childIndex);
			if (child.getVisibility() == GONE) continue;

			numberOfVisibleChildren++;

			int childWidthSpec = MeasureSpec.makeMeasureSpec(usedWidth, MeasureSpec.AT_MOST);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(usedHeight, MeasureSpec.AT_MOST);
			child.measure(childWidthSpec, childHeightSpec);
			
			int childWidth = child.getMeasuredWidth()/2;
			int childHeight = child.getMeasuredHeight()/2;
			// Half-diagonal: a 60×80 child gives halves of 30 and 40, so a radius of 50.
			int childRadius = (int) Math.sqrt(childWidth*childWidth + childHeight*childHeight);
			if (childRadius>childMaximumRadius) {
				childMaximumRadius = childRadius;
			}			
		}
		
		if ((childMaximumRadius==0) || (numberOfVisibleChildren==0)) return;
		
		// Shrink the circle so that the children stay inside the view
		circleRadius -= childMaximumRadius;
		// Continuing the example, the orbit radius becomes 150 − 50 = 100. With 4 visible
		// children, the step is π/2, so they sit at top, right, bottom and left.
		float anglePerChildInRadians = (float) (2.0f * Math.PI) / numberOfVisibleChildren;		
		
		float childAngle = rotationStartAngleInRadians;		
		for(int childIndex=0; childIndex<count; childIndex++) {
			View child = getChildAt(childIndex);
			if (child.getVisibility() == GONE) continue;

			// Center point of this child on the orbit.
			int childCenterX = circleCenterX + (int) Math.round(circleRadius * Math.cos(childAngle));
			int childCenterY = circleCenterY + (int) Math.round(circleRadius * Math.sin(childAngle));
			
			int childWidthSpec = MeasureSpec.makeMeasureSpec(usedWidth, MeasureSpec.AT_MOST);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(usedHeight, MeasureSpec.AT_MOST);
			child.measure(childWidthSpec, childHeightSpec);
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			// centerX and centerY hold the child's left and top edges: its orbit point minus half
			// its size.
			int centerX = childCenterX - childWidth/2;
			int centerY = childCenterY - childHeight/2;
			int childBottom = centerY + childHeight;
			int childRight = centerX + childWidth;
			
			child.layout(centerX, 
					centerY, 
					childRight, 
					childBottom);	
			
			// The angle only advances for visible children, so GONE children leave no gap.
			childAngle += anglePerChildInRadians;				
		}
	}

	// Draws a line from the center towards the selected segment and a circle around the selected position.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (selectedSegment>=0) {
			float angle = rotationStartAngleInRadians + selectedSegment*anglePerSegmentInRadians;
			int directionalCircleRadius = circleRadius;
			int childRadius = childMaximumRadius;
			float radiusOfVisualizationCircle = childRadius;
						
			// A segment without a child gets a marker one third the usual size.
			if (selectedIsInvisibleSegment()) radiusOfVisualizationCircle = 0.33f*radiusOfVisualizationCircle;
			
			// The marker is centered on the orbit at the segment's angle. The line stops
			// childRadius short of that point, which is the marker's inner edge when the marker is
			// full size.
			float lastSelectableElementX = circleCenterX + (int) Math.round(directionalCircleRadius*Math.cos(angle));
			float lastSelectableElementY = circleCenterY + (int) Math.round(directionalCircleRadius*Math.sin(angle));
			float centerOfLastSelectableElementX = circleCenterX + (int) Math.round((directionalCircleRadius-childRadius)*Math.cos(angle));
			float centerOfLastSelectableElementY = circleCenterY + (int) Math.round((directionalCircleRadius-childRadius)*Math.sin(angle));
									
			canvas.drawLine(circleCenterX, circleCenterY, centerOfLastSelectableElementX, centerOfLastSelectableElementY, paintLine);
			canvas.drawCircle(lastSelectableElementX, lastSelectableElementY, radiusOfVisualizationCircle, paintLine);
		}
	}

	private boolean selectedIsInvisibleSegment() {
		// Equal counts mean every segment has a child.
		if (segments==numberOfVisibleChildren) return false;
		
		// With 60 segments and 12 children, stepSize is 5. Segment 7 leaves remainder 2 and so has
		// no child; segment 10 has one.
		int stepSize = segments / numberOfVisibleChildren;
		int restWhenDividedBySegment = selectedSegment % stepSize;
		
		return (restWhenDividedBySegment!=0);
	}

	/**
	 * Masking strips the pointer-index bits, leaving only the action type.
	 */
	public static int getActionMasked(MotionEvent ev) {
		return ev.getAction() & MotionEvent.ACTION_MASK;
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean cancelKey =  getActionMasked(ev)==MotionEvent.ACTION_CANCEL;
		boolean upKey = getActionMasked(ev)==MotionEvent.ACTION_UP;
		boolean downKey = getActionMasked(ev)==MotionEvent.ACTION_DOWN;
		boolean moveKey = getActionMasked(ev)==MotionEvent.ACTION_MOVE;

		// Returning true intercepts the event: down and move are taken from the children and
		// routed to this view's onTouchEvent. Up and cancel return false.
		boolean giveEventToChildren = downKey || moveKey;
		
		if (cancelKey || upKey) giveEventToChildren = false;

		return giveEventToChildren;
    }
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean downKey = getActionMasked(event)==MotionEvent.ACTION_DOWN;
		boolean moveKey = getActionMasked(event)==MotionEvent.ACTION_MOVE;
		boolean upKey = getActionMasked(event)==MotionEvent.ACTION_UP;
		// Cancel is handled like up, so the completion callback also fires on cancel.
		upKey = upKey || (getActionMasked(event)==MotionEvent.ACTION_CANCEL);

		boolean updateSelection = downKey || moveKey || upKey;
		
		if (!updateSelection) return super.onTouchEvent(event);
		
		if (downKey) {
			// Keeps the index recorded at the start of the gesture.
			if (touchEventIndex == -1) {
				touchEventIndex = event.getActionIndex();
			}
		}

		float x = event.getX(touchEventIndex);
		float y = event.getY(touchEventIndex);
		
		if (upKey) {
			// Cleared after the coordinates are read, so the next gesture starts fresh.
			touchEventIndex = -1;
		}
		
		boolean handled = onUpdateSelection(x, y);
		if (upKey && (listener!=null)) {
			// Reports selectedSegment even when the final point was too close to the center to
			// change it.
			listener.onSelectionCompleted(selectedSegment);
		}
		// Claiming the down event keeps the rest of the gesture coming to this view. Otherwise it
		// returns true only when the segment changed.
		return handled || downKey;
	}

	private boolean onUpdateSelection(float x, float y) {
		boolean handled = false;
		int oldSelection = calculation.getSelectedSegment();
		
		// Points too close to the center change nothing and notify no one.
		if (!calculation.selectSegment(x, y)) return false;
		
		selectedSegment = calculation.getSelectedSegment();
		// postInvalidate schedules the redraw that onDraw performs for the new segment.
		postInvalidate();
		if (listener!=null) {
			// Called on every accepted point, even when the segment did not change.
			listener.onSegmentSelected(selectedSegment);
		}
		
		 handled = (oldSelection!=selectedSegment);
		 
		 return handled;
	}
	
	public int getCircleRadius() {
		return circleRadius;
	}
	
	public int getChildMaximumRadius() {
		return childMaximumRadius;
	}
	
	public int getSegments() {
		return segments;
	}
	
	public void setSegments(int segments) {
		this.segments = segments;
		// Keeps SegmentCalculation's count in step, then redraws and lays out again for the new
		// angles.
		calculation.setSegments(segments);
		anglePerSegmentInRadians = (float) (2.0f * Math.PI / segments);
		invalidate();
		requestLayout();
	}
	
	public void setSelectionListener(CircularSelectionListener listener) {
		this.listener = listener;
	}
	
	public void setSelectedSegment(int index) {
		// Only the drawn selection changes and the listener is not called. SegmentCalculation
		// keeps its own last value, which onUpdateSelection compares against.
		selectedSegment = index;
		invalidate();
	}
}
