package com.britevex.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number picker for devices below API 11, which have no platform NumberPicker: a "+" button, the
 * current value and a "-" button, stacked. The value stays within the range; stepping past one
 * end wraps to the other.
 */
public class NumberPicker_v10 extends LinearLayout implements View.OnClickListener {

	public interface OnChangedListener {
		void onChanged(NumberPicker_v10 picker, int oldVal, int newVal);
	}

	Button incrementButton;
	Button decrementButton;
	TextView text;

	int start = 0;
	int end = 100;
	int current = 0;
	OnChangedListener listener;

	public NumberPicker_v10(Context context) {
		super(context);
		init(context);
	}

	public NumberPicker_v10(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		incrementButton = new Button(context);
		incrementButton.setText("+");
		incrementButton.setOnClickListener(this);

		text = new TextView(context);
		text.setGravity(Gravity.CENTER);

		decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnClickListener(this);

		addView(incrementButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(decrementButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		updateView();
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The current value is moved into the new range if it lies outside.
	 */
	public void setRange(int start, int end) {
		this.start = start;
		this.end = end;
		if (current < start) current = start;
		if (current > end) current = end;
		updateView();
	}

	/**
	 * Sets the value without telling the listener.
	 */
	public void setCurrent(int current) {
		this.current = current;
		updateView();
	}

	public int getCurrent() {
		return current;
	}

	public Button getIncrementButton() {
		return incrementButton;
	}

	public Button getDecrementButton() {
		return decrementButton;
	}

	@Override
	public void onClick(View v) {
		if (v == incrementButton)
			changeCurrent(current + 1);
		else if (v == decrementButton)
			changeCurrent(current - 1);
	}

	private void changeCurrent(int newValue) {
		if (newValue > end) newValue = start;
		else if (newValue < start) newValue = end;

		int oldValue = current;
		current = newValue;
		updateView();

		if (listener != null)
			listener.onChanged(this, oldValue, current);
	}

	private void updateView() {
		text.setText(Integer.toString(current));
	}
}
