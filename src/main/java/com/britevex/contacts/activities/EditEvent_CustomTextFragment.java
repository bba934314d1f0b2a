/*
 * Edit box for an event's custom label, shown only for CUSTOM events. On every text change it
 * passes the field's full current text to onCustomTextChanged.
 */
package com.britevex.contacts.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts2.data.Event;

public class EditEvent_CustomTextFragment extends LocalFragment implements TextWatcher {
    EditText editCustom;
    EditEventDataChangedListener listener;

    public EditEvent_CustomTextFragment(MockedFragmentActivity parent, EditEventDataChangedListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
    }


    public void init(Event event) {
        editCustom = (EditText) getParent().findView(R.id.editCustom);
        if (editCustom==null) return;

        // The watcher is added before setText, so loading the label also reports it as a change. A
        // null label is shown and reported as empty text.
        editCustom.addTextChangedListener(this);
        editCustom.setText((event.getLabel() == null) ? "" : event.getLabel());

        int visibility = (event.getEventType().equals(Event.Type.CUSTOM)) ? View.VISIBLE : View.GONE;
        editCustom.setVisibility(visibility);
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed span, so the listener always gets the
        // complete label.
        String customText = editCustom.getText().toString();
        listener.onCustomTextChanged(customText);
    }
}
