/*
 * Lets a whole view, such as a row around a checkbox, flip a CompoundButton when clicked: addTo
 * installs a listener whose onClick calls toggle, and it also makes the view clickable.
 */
package com.britevex.gui;

import android.view.View;
import android.widget.CompoundButton;

public class ToggleSwitch implements View.OnClickListener {
    CompoundButton button;

    public ToggleSwitch(CompoundButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.toggle();
    }

    public static void addTo(View view, CompoundButton button) {
        view.setOnClickListener(new ToggleSwitch(button));
        view.setClickable(true);
    }
}
