/*
 * Base for helper objects bound to a non-null MockedFragmentActivity, which the constructor
 * enforces by throwing a RuntimeException.
 */
package com.britevex.activities;

public abstract class LocalFragment {
	private MockedFragmentActivity parent;

	public LocalFragment(MockedFragmentActivity parent) {
		this.parent = parent;
		if (parent==null) throw new RuntimeException(getClass().getName() + ": Parent is null");
	}
	
	public abstract void onCreate();
	
	public MockedFragmentActivity getParent() {
		return parent;
	}	
}
