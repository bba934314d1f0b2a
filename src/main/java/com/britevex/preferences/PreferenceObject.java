/*
 * Property that can persist itself through SharedPreferences and notify observers when its value
 * changes. Subclasses supply load(SharedPreferences) and save(Editor). The Context overloads open
 * the preferences file, commit, and then request a cloud backup. set fires the dataChanged subject
 * only when the new value differs by equals, while setSilently updates the value without notifying
 * anyone.
 */
package com.britevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.britevex.backup.BackupToCloud;
import com.britevex.properties.Property;
import com.britevex.utils.LogEx;
import com.britevex.utils.Subject;

/**
 * Property stored in the shared "com.britevex.preferences" file. Subclasses decide how the value
 * is read from and written to it.
 */
public abstract class PreferenceObject<ValueType> extends Property<ValueType> {
	
	protected Subject dataChanged = new Subject();
	
	abstract public PreferenceObject<ValueType> load(SharedPreferences settings);
	abstract public void save(Editor editor);
	
	@Override
	public PreferenceObject<ValueType> set(Object data) {
		// A null current value always counts as a change, while setting an equal non-null value
		// again fires nothing.
		if ((this.data == null) || (!this.data.equals(data))) {
			super.set(data);
			dataChanged.setDirty();
			dataChanged.notifyObservers();
		}
		return this;
	}
	
	protected void setSilently(Object data) {
		super.set(data);
	}
	
	public void save(Context context) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
			if (settings != null) {
				Editor edit = settings.edit();
				if (edit != null) {
					try {
						save(edit);
						// commit writes synchronously on the calling thread before returning.
						edit.commit();
					}
	        		catch (OutOfMemoryError e) {
	        			// An OutOfMemoryError during the write is caught, a collection is
	        			// requested and the error is logged; execution continues to the backup.
	        			System.gc();
	        			LogEx.e("PreferenceObject",e);
	        		}
					// A backup is requested after every save attempt, including one that ended in
					// an OutOfMemoryError.
					BackupToCloud.backup(context);
				}
			}
		}
	}
	
	public void clear(Context context) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
			if (settings != null) {
				Editor edit = settings.edit();
				if (edit != null) {
					try {
						// Only this object's key is removed. By default that key is the runtime
						// class name set in Property.
						edit.remove(getName());
						edit.commit();
					}
	        		catch (OutOfMemoryError e) {
	        			System.gc();
	        			LogEx.e("PreferenceObject",e);
	        		}
					BackupToCloud.backup(context);
				}
			}
		}
	}
	
	/**
	 * A null context or null settings leaves the value untouched; returns this for chaining.
	 */
	public PreferenceObject<ValueType> load(Context context) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
			if (settings != null) {
				load(settings);
			}
		}
		return this;
	}

	public Subject getDataChangedSubject() {
		return dataChanged;
	}
}
