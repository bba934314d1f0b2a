/*
 * Maps a point to one of `segments` equal angular slots, counted clockwise from straight up around
 * the setCenter point. It keeps the last index, and setSegments must be given a positive count
 * first.
 */
package com.britevex.alarm.ui;

public class SegmentCalculation {
	protected float centerX;
	protected float centerY;
	protected int segments;
	protected double anglePerSegmentInRadians;
	// Angle of the direction straight up from the center
	double angle_zero_radians;
	protected int selectedSegment = -1;
	
	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	public void setSegments(int count) {
		// Counts below 1 are ignored and the previous count is kept.
		if (count<1) return;
		
		segments = count;
		anglePerSegmentInRadians = (Math.PI / (double) segments) * 2;
		// atan2(-1, 0) is -π/2, which points straight up in screen coordinates.
		angle_zero_radians = Math.atan2(-1f, 0f);		
	}
	
	public boolean selectSegment(float x, float y) {
		x-=centerX;
		y-=centerY;
		
		// Points within squared distance 2 of the center are rejected.
		if (x*x+y*y<2.0f) return false;
		
		double angle = Math.atan2(y, x);
		angle-=angle_zero_radians;
		
		// Normalizes the angle into the range 0 to 2π.
		if (angle<0) {
			angle+=2*Math.PI;
		}
		
		angle /= anglePerSegmentInRadians;
		// Rounding centers each slot on its angle. With 12 slots, 20° gives 0.67, so slot 1; 10°
		// gives slot 0.
		selectedSegment = (int) Math.round(angle);
		// Near a full turn the index wraps: 350° / 30° = 11.67, which rounds to 12 and becomes 0.
		if (selectedSegment>=segments) selectedSegment = 0;
		
		return true;		
	}
	
	public int getSelectedSegment() {
		return selectedSegment;
	}
}
