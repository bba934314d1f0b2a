package com.britevex.contacts.local;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;

/**
 * Binds the given, middle and family name fields to the edit state: the fields start with the
 * state's values and every change is written back into the state.
 */
public class EditLocalContact_Name {
	EditLocalContact parent;
	EditLocalContactState state;

	EditText givenName;
	EditText middleName;
	EditText familyName;

	public EditLocalContact_Name(EditLocalContact parent, EditLocalContactState state) {
		this.parent = parent;
		this.state = state;
	}

	/**
	 * Must run after the layout is set, so the fields can be found.
	 */
	public void onCreate() {
		givenName = parent.findView(R.id.givenName);
		middleName = parent.findView(R.id.middleName);
		familyName = parent.findView(R.id.familyName);

		// The text is set before the watchers are added, so filling the fields does not count as
		// an edit.
		givenName.setText(state.givenName);
		middleName.setText(state.middleName);
		familyName.setText(state.familyName);

		givenName.addTextChangedListener(new NameWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				state.givenName = s.toString();
			}
		});
		middleName.addTextChangedListener(new NameWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				state.middleName = s.toString();
			}
		});
		familyName.addTextChangedListener(new NameWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				state.familyName = s.toString();
			}
		});
	}

	abstract class NameWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
}
