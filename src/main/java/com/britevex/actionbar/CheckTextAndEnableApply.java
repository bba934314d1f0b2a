package com.britevex.actionbar;

import android.text.Editable;
import android.text.TextWatcher;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

/**
 * Shows the apply menu item only while the watched text is not empty.
 */
public class CheckTextAndEnableApply implements TextWatcher {
	StartSubTask parent;

	public CheckTextAndEnableApply(StartSubTask parent) {
		this.parent = parent;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		parent.setMenuVisible(R.id.menu_apply, s.length() > 0);
	}
}
