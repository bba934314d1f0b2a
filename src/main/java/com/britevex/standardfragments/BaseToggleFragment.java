package com.britevex.standardfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.britevex.standardfragments.ResourceIds.ViewIds;

/**
 * A settings section with a check box. A tap on the section flips the setting; the check box and
 * the subtitle (one for on, one for off) follow it.
 */
public abstract class BaseToggleFragment extends BaseSectionFragment {
	protected int subtitleOnId;

	protected CheckBox checkBox = null;

	public BaseToggleFragment(int titleId, int subtitleOnId, int subtitleOffId) {
		super(titleId, subtitleOffId);
		this.subtitleOnId = subtitleOnId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		checkBox = (CheckBox) rootView.findViewById(ViewIds.section_checkbox);
		checkBox.setVisibility(View.VISIBLE);
		return rootView;
	}

	protected abstract boolean isChecked();

	protected abstract void setChecked(boolean isChecked);

	@Override
	protected String getSubtitle() {
		return getApplicationContext().getString(isChecked() ? subtitleOnId : subtitleOffId);
	}

	@Override
	public void onClick(View v) {
		setChecked(!isChecked());
		refresh();
	}

	@Override
	protected void refresh() {
		super.refresh();
		if (checkBox != null)
			checkBox.setChecked(isChecked());
	}
}
