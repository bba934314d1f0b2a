package com.britevex.standardfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.standardfragments.ResourceIds.LayoutIds;
import com.britevex.standardfragments.ResourceIds.ViewIds;

/**
 * A settings section: a title over a subtitle. A tap anywhere on it calls onClick. The subtitle is
 * the one given to the constructor unless getSubtitle says otherwise, and it is shown again on each
 * resume and on refresh.
 */
public abstract class BaseSectionFragment extends BaseFragment implements View.OnClickListener {
	protected int titleId;
	protected int subtitleOffId;

	protected TextView subtitleView = null;

	public BaseSectionFragment(int titleId, int subtitleOffId) {
		this.titleId = titleId;
		this.subtitleOffId = subtitleOffId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.fragment_section, container, false);

		TextView titleView = (TextView) rootView.findViewById(ViewIds.section_title);
		titleView.setText(titleId);
		subtitleView = (TextView) rootView.findViewById(ViewIds.section_subtitle);

		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	protected String getSubtitle() {
		return getApplicationContext().getString(subtitleOffId);
	}

	/**
	 * Shows the current subtitle. Does nothing before the view exists.
	 */
	protected void refresh() {
		if (subtitleView != null)
			subtitleView.setText(getSubtitle());
	}
}
