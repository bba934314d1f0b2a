package com.britevex.standardfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.britevex.eventbus.ActivityRegistry;

/**
 * Base fragment. It is registered with ActivityRegistry from onCreate to onDestroy, so its
 * @Subscribe methods receive the events posted there, and it reaches its activity's context and
 * intent.
 */
public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	/**
	 * The activity the fragment is attached to, null while detached.
	 */
	public Context getContext() {
		return getActivity();
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public Intent getIntent() {
		return getActivity().getIntent();
	}
}
