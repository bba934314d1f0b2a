package com.britevex.activities;

public abstract class LocalUserInterface {
	private StartSubTask parent;

	public LocalUserInterface(StartSubTask parent) {
		this.parent = parent;
		// A null parent fails construction, so getParent never returns null.
		if (parent==null) throw new RuntimeException(getClass().getName() + ": Parent is null");
	}
	
	// Subclasses override this to build their user interface
	public void onCreate() {
	
	}
	
	public StartSubTask getParent() {
		return parent;
	}	
}
