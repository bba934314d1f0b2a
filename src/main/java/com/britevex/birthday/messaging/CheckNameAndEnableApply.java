/*
 * Shows the Apply menu entry only while the typed template name is non-empty and not already used
 * by another message. Existing names are read once, when the watcher is built. The edited
 * template's own name is taken out of that set, so keeping the name unchanged leaves Apply
 * visible.
 */
package com.britevex.birthday.messaging;

import android.text.Editable;
import android.text.TextWatcher;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

import java.util.Set;

public class CheckNameAndEnableApply implements TextWatcher {
	Set<String> names;
	StartSubTask parent;
	String nameOfEditedTemplate = null;
	
	public CheckNameAndEnableApply(StartSubTask parent, String nameOfEditedTemplate) {
		this.parent = parent;
		UserMessageManager userMessageManager = UserMessageManager.getInstance(parent);
		names = userMessageManager.getNames();
		if (nameOfEditedTemplate!=null)
			names.remove(nameOfEditedTemplate);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateVisibility(s);
	}

	/**
	 * An empty name hides Apply before any lookup; otherwise an entry in the set that matches the
	 * name hides it.
	 */
	private void updateVisibility(CharSequence s) {
		String newName = s.toString();
		boolean makeApplyVisible = true;
		if (newName.length() == 0) makeApplyVisible = false;
		if (makeApplyVisible) {
			if (names.contains(newName)) makeApplyVisible = false;
		}
		parent.setMenuVisible(R.id.menu_apply, makeApplyVisible);
	}
}
