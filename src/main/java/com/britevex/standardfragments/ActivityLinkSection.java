package com.britevex.standardfragments;

import android.content.Intent;
import android.view.View;

/**
 * A settings section that opens the given activity when tapped.
 */
public class ActivityLinkSection extends BaseSectionFragment {
	protected Class<?> target;

	public ActivityLinkSection(int titleId, int subtitleId, Class<?> target) {
		super(titleId, subtitleId);
		this.target = target;
	}

	/**
	 * Started through the activity, so a MockedFragmentActivity hands it to its ActivityHost.
	 */
	@Override
	public void onClick(View v) {
		getActivity().startActivity(new Intent(getActivity(), target));
	}
}
